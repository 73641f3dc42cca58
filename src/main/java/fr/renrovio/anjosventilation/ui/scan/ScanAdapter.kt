/*
 * Shows scanned ventilation outlets in a RecyclerView with one row per element of a HashSet, and
 * highlights the row equal to selectedDevice. ScanFragment owns both public fields. It replaces
 * them and calls notifyDataSetChanged. A row click goes back through onSelectDevice, and in
 * ScanFragment that callback sets selectedDevice and redraws the list.
 */
package fr.renrovio.anjosventilation.ui.scan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.ext.drawableFromRssi
import fr.velnerel.kotlintools.ext.getDrawableCompat
import fr.velnerel.kotlintools.ext.gone
import fr.velnerel.kotlintools.ext.show
import kotlinx.android.synthetic.main.item_device_scan.view.*

class ScanAdapter(
    var devices: HashSet<ScanViewModel.VentilationOutletView>,
    val onSelectDevice: (ScanViewModel.VentilationOutletView) -> Unit,
    var selectedDevice: ScanViewModel.VentilationOutletView?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_device_scan, parent, false)
        return ViewHolderScan(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderScan -> {
                // A HashSet has no index, so each bind copies the whole set to an array and takes
                // the element at position. Row order is the set's iteration order, which can
                // change when devices are added or removed.
                val currentDevice = devices.toTypedArray()[position]
                holder.itemView.textViewDeviceName.text = currentDevice.name
                // Show as selected element on selected device
                if (currentDevice == selectedDevice) {
                    // Background and check mark are set in both branches because holders are
                    // reused and would otherwise keep an earlier row's highlight.
                    holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.renrovio_blue_selection
                        )
                    )
                    holder.itemView.imageViewCheck.show()
                } else {
                    holder.itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.renrovio_blue
                        )
                    )
                    holder.itemView.imageViewCheck.gone()
                }

                // Rssi image according to device rssi value
                holder.itemView.imageViewRssi.setImageDrawable(
                    holder.itemView.context.getDrawableCompat(
                        currentDevice.rssi.drawableFromRssi()
                    )
                )

                // The listener captures this bind's device, so a recycled row clicks through to
                // whatever device it was last bound to.
                holder.itemView.setOnClickListener {
                    onSelectDevice(currentDevice)
                }
            }
        }
    }

    // Plain holder; the row's views are reached through synthetic properties on itemView.
    class ViewHolderScan(view: View) : RecyclerView.ViewHolder(view)
}
