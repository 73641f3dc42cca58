/*
 * Drives the device-selection screen. Emissions of ScanViewModel's devices feed a ScanAdapter that
 * is built once and then refreshed. Choosing a row stores the selection in the view model and
 * reveals the next button. Next disconnects, opens either the detail or the settings screen
 * depending on hasCustomName, then finishes the activity with RESULT_OK. Bluetooth state callbacks
 * switch the motion layout, onStop and pull-to-refresh stop the scan, and in this class scanning
 * starts only from onBluetoothEnable and the refresh listener.
 */
package fr.renrovio.anjosventilation.ui.scan

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.ui.detail.DetailActivity
import fr.renrovio.anjosventilation.ui.settings.DeviceSettingsActivity
import fr.velnerel.kotlintools.ext.show
import kotlinx.android.synthetic.main.scan_fragment.view.*

@AndroidEntryPoint
class ScanFragment : Hilt_ScanFragment() {

    // Scoped to this fragment, so the selection and the device set survive configuration changes.
    private val scanViewModel: ScanViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.scan_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar belongs to the host activity and may be absent, hence the safe call.
        requireActivity().findViewById<Toolbar>(R.id.toolbar)?.title =
            getString(R.string.device_selection)

        scanViewModel.devices.observe(viewLifecycleOwner) {
            // The refresh spinner stops only once at least one device has arrived, so an empty
            // emission leaves it spinning.
            if (it.isNotEmpty()) {
                view.swipeRefreshLayout.isRefreshing = false
            }
            initAdapter(it)
        }

        view.nextButton.setOnClickListener {
            // Disconnect runs before the selection check, so it happens even when nothing is
            // selected.
            scanViewModel.disconnectDevice()
            scanViewModel.selectedDevice?.let { selectedDevice ->
                if (scanViewModel.hasCustomName()) {
                    startActivity(DetailActivity.getIntent(requireContext(), selectedDevice.macAddress))
                } else {
                    startActivity(
                        DeviceSettingsActivity.getIntent(
                            requireContext(),
                            macAddress = selectedDevice.macAddress,
                            name = selectedDevice.name,
                            customName = null,
                            rssi = selectedDevice.rssi,
                            canShowNextButton = true
                        )
                    )
                }
                // This runs only when a device was selected; with no selection the click does
                // nothing beyond the disconnect.
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }

        view.swipeRefreshLayout.setOnRefreshListener {
            scanViewModel.stopScan()
            scanViewModel.startScan(requireContext())
        }
    }

    override fun onStart() {
        super.onStart()
        checkPermissions()
    }

    override fun onStop() {
        super.onStop()
        scanViewModel.stopScan()
    }

    override fun onBluetoothDisable() {
        // The end state of the transition is the Bluetooth-off layout; onBluetoothEnable goes back
        // to the start and begins scanning.
        requireView().motionLayoutScan.transitionToEnd()
    }

    override fun onBluetoothEnable() {
        requireView().motionLayoutScan.transitionToStart()
        scanViewModel.startScan(requireContext())
    }

    private fun initAdapter(devices: HashSet<ScanViewModel.VentilationOutletView>) {
        // The adapter is built once. Later emissions swap in a copy of the set and redraw, so the
        // current selection survives list updates and a cleared scan does not shrink the list
        // before it is redrawn.
        if (requireView().recyclerViewScanDevices.adapter == null) {
            requireView().recyclerViewScanDevices.layoutManager =
                LinearLayoutManager(requireContext())
            requireView().recyclerViewScanDevices.adapter =
                ScanAdapter(
                    HashSet(devices),
                    { deviceSelected ->
                        scanViewModel.selectedDevice = deviceSelected
                        (requireView().recyclerViewScanDevices.adapter as ScanAdapter?)?.selectedDevice =
                            scanViewModel.selectedDevice
                        requireView().recyclerViewScanDevices?.adapter?.notifyDataSetChanged()
                        // The next button appears only after a first selection, so it never acts
                        // with no device chosen.
                        requireView().nextButton.show()
                    },
                    scanViewModel.selectedDevice
                )
        } else {
            (requireView().recyclerViewScanDevices.adapter as ScanAdapter?)?.apply {
                this.devices = HashSet(devices)
            }
            // A full redraw is needed because a new set can reorder every position.
            requireView().recyclerViewScanDevices?.adapter?.notifyDataSetChanged()
        }
    }
}
