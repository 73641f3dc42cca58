/*
 * Lets the user name a ventilation outlet, identified by the MAC address in the fragment
 * arguments, and optionally carries on into its detail screen. The ARG_CAN_SHOW_NEXT_BUTTON flag
 * switches between a selection-flow layout, with test, signal and next controls, and a plain
 * rename layout. Both the rename and next buttons save through SettingsViewModel before the host
 * activity finishes. The Bluetooth enable callback starts the connection and animates the
 * MotionLayout, and a BLE connection-state subscription closes the screen once the device
 * disconnects.
 */
package fr.renrovio.anjosventilation.ui.settings

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.polidea.rxandroidble2.RxBleConnection
import dagger.hilt.android.AndroidEntryPoint
import fr.renrovio.anjosventilation.ARG_CAN_SHOW_NEXT_BUTTON
import fr.renrovio.anjosventilation.DEVICE_CUSTOM_NAME
import fr.renrovio.anjosventilation.DEVICE_NAME
import fr.renrovio.anjosventilation.MAC_ADDRESS
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.RSSI
import fr.renrovio.anjosventilation.event.Events
import fr.renrovio.anjosventilation.ext.drawableFromRssi
import fr.renrovio.anjosventilation.ui.detail.DetailActivity
import fr.velnerel.kotlintools.ext.getDrawableCompat
import fr.velnerel.kotlintools.ext.gone
import fr.velnerel.kotlintools.ext.show
import fr.velnerel.rxtools.ext.fromIOToMain
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

@AndroidEntryPoint
class DeviceSettingsFragment : Hilt_DeviceSettingsFragment() {

    private val viewModel by viewModels<SettingsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null arguments or a missing flag count as false, so the plain layout is used: the four
        // extra controls are set gone and the toolbar title becomes a single space rather than the
        // selection title.
        if (arguments?.getBoolean(ARG_CAN_SHOW_NEXT_BUTTON, false) == true) {
            requireActivity().findViewById<Toolbar>(R.id.toolbar)?.title = getString(R.string.device_selection)
            requireView().findViewById<MaterialButton>(R.id.testButton).show()
            requireView().findViewById<ImageView>(R.id.imageViewRssi).show()
            requireView().findViewById<TextView>(R.id.powerText).show()
            requireView().findViewById<MaterialButton>(R.id.nextButton).show()
        } else {
            requireActivity().findViewById<Toolbar>(R.id.toolbar)?.title = " "
            requireView().findViewById<MaterialButton>(R.id.testButton).gone()
            requireView().findViewById<ImageView>(R.id.imageViewRssi).gone()
            requireView().findViewById<TextView>(R.id.powerText).gone()
            requireView().findViewById<MaterialButton>(R.id.nextButton).gone()
        }


        // A custom name takes priority, and a null or blank one falls back to the device name. For
        // example, custom name "" and device name "Outlet1" prefill the field with "Outlet1".
        if (arguments?.getString(DEVICE_CUSTOM_NAME, "").isNullOrBlank()) {
            requireView().findViewById<TextInputEditText>(R.id.nameEditText).setText(arguments?.getString(DEVICE_NAME, ""))
        } else {
            requireView().findViewById<TextInputEditText>(R.id.nameEditText)
                .setText(arguments?.getString(DEVICE_CUSTOM_NAME, ""))
        }

        requireView().findViewById<MaterialButton>(R.id.renameButton).setOnClickListener {
            arguments?.let { bundle ->
                bundle.getString(MAC_ADDRESS, "")?.let { macAddress ->
                    viewModel.setNameOfVentilationOutlet(arguments?.getString(DEVICE_NAME) ?: "",
                        requireView().findViewById<TextInputEditText>(R.id.nameEditText).run {
                            // Blank input is saved as null, so clearing the field removes the
                            // custom name instead of storing whitespace.
                            if (text.isNullOrBlank()) {
                                null
                            } else {
                                text.toString()
                            }
                        }, macAddress)
                    // Only in the selection flow does renaming also open the detail screen before
                    // this activity finishes.
                    if (arguments?.getBoolean(ARG_CAN_SHOW_NEXT_BUTTON, false) == true) {
                        startActivity(DetailActivity.getIntent(requireContext(), macAddress))
                    }
                }
            }
            // This runs even when the arguments or the MAC address are missing, in which case the
            // screen closes without saving anything.
            requireActivity().finish()
        }

        requireView().findViewById<MaterialButton>(R.id.nextButton).setOnClickListener {
            // The record is created only when it is absent, and with a null custom name. Without
            // this check, setNameOfVentilationOutlet would overwrite an existing custom name with
            // null.
            if (!viewModel.isInDatabase(arguments?.getString(MAC_ADDRESS, "") ?: "")) {
                arguments?.let { bundle ->
                    bundle.getString(MAC_ADDRESS, "")?.let { macAddress ->
                        viewModel.setNameOfVentilationOutlet(arguments?.getString(DEVICE_NAME) ?: "", null, macAddress)
                    }
                }
            }
            // The result is set on the host activity before it finishes, so the caller receives
            // RESULT_OK.
            requireActivity().setResult(Activity.RESULT_OK)
            startActivity(DetailActivity.getIntent(requireContext(), arguments?.getString(MAC_ADDRESS, "") ?: ""))
            requireActivity().finish()
        }


        requireView().findViewById<MaterialButton>(R.id.testButton).setOnClickListener {
            viewModel.startTest()
        }

        arguments?.let { bundle ->
            // Int.MAX_VALUE means no RSSI was passed
            val rssi = bundle.getInt(RSSI, Int.MAX_VALUE)
            if (rssi != Int.MAX_VALUE) {
                // The signal icon keeps its layout default unless a real RSSI value was passed.
                requireView().findViewById<ImageView>(R.id.imageViewRssi).setImageDrawable(requireContext().getDrawableCompat(
                    rssi.drawableFromRssi(false)))
            }
        }

        Events.eventBleConnectionStateChange
            .obs
            .fromIOToMain()
            .subscribe({
                // Only the DISCONNECTED state closes the screen; every other state change is
                // ignored.
                if(it == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                    requireActivity().finish()
                }
            }, {
                // A stream error is only logged, and it ends this subscription.
                Timber.e(it)
            }).addTo(disposables)
    }

    override fun onStart() {
        super.onStart()
        checkPermissions()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBluetoothEnable() {
        // A missing MAC address is passed on as an empty string.
        viewModel.connectToVentilationOutlet(arguments?.getString(MAC_ADDRESS, "") ?: "")
        requireView().findViewById<MotionLayout>(R.id.motionLayoutSettings).transitionToStart()
    }

    override fun onBluetoothDisable() {
        requireView().findViewById<MotionLayout>(R.id.motionLayoutSettings).transitionToEnd()
    }

    override fun getLayoutId(): Int {
        return R.layout.device_settings
    }
}
