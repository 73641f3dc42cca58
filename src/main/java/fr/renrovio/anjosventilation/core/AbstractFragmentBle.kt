/*
 * Base fragment for Bluetooth screens that leads the user through a chain of steps: location
 * permission, then GPS on, then Bluetooth on, and finally onBluetoothEnable. checkPermissions
 * starts the chain. Each step moves on only on success; otherwise it shows a dialog or a system
 * screen. Results from those screens return through onActivityResult or Events streams, and these
 * call the chain again. Later adapter state changes reach the subclass through
 * Events.eventBluetoothConnect.
 */
package fr.renrovio.anjosventilation.core

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import com.tbruyelle.rxpermissions2.RxPermissions
import fr.renrovio.anjosventilation.REQUEST_CODE_ENABLE_BLE
import fr.renrovio.anjosventilation.REQUEST_CODE_SETTINGS_LOCATION
import fr.renrovio.anjosventilation.ble.BleManager
import fr.renrovio.anjosventilation.event.Events
import fr.renrovio.anjosventilation.service.BroadcastReceiverBluetoothConnect
import fr.renrovio.anjosventilation.ui.LocationDisableDialog
import fr.renrovio.anjosventilation.ui.LocationPermissionRefuseDialog
import fr.velnerel.rxtools.ext.fromIOToMain
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

abstract class AbstractFragmentBle : AbstractFragment(), LocationDisableDialog.OnClick {

    /**
     * Kept so onDestroy can dismiss it; replaced each time permission is refused.
     */
    private var dialogLocationPermissionRefuse: LocationPermissionRefuseDialog? = null

    private val broadcastReceiverBluetoothConnect = BroadcastReceiverBluetoothConnect()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the activity for adapter on/off broadcasts from onCreate to onDestroy, so
        // it also spans periods without a view.
        requireActivity().registerReceiver(
            broadcastReceiverBluetoothConnect,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Held in disposables, which is cleared in onDestroyView, so each new view subscribes again.
        Events.eventBluetoothConnect.obs
            .fromIOToMain()
            .subscribe(
                { bluetoothEnable ->
                    if (bluetoothEnable) {
                        onBluetoothEnable()
                    } else {
                        onBluetoothDisable()
                    }
                },
                {
                    Timber.e(it)
                }
            )
            .addTo(disposables)
    }

    abstract fun onBluetoothEnable()

    abstract fun onBluetoothDisable()

    override fun onStart() {
        super.onStart()
        // These subscriptions live only between onStart and onStop. true runs the permission check
        // again; false closes the hosting activity.
        Events.eventAcceptPermissionLocation
            .obs
            .fromIOToMain()
            .subscribe(
                {
                    if (it) {
                        checkPermissions()
                    } else {
                        requireActivity().finish()
                    }
                },
                {
                    Timber.e(it)
                }
            )
            .addTo(onStopDisposables)

        // Opens this app's system details page so the user can grant the permission by hand. Its
        // result comes back as REQUEST_CODE_SETTINGS_LOCATION.
        Events.eventAcceptPermissionLocationParams
            .obs
            .fromIOToMain()
            .subscribe(
                {
                    val intent = Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", requireActivity().packageName, null)
                    }
                    startActivityForResult(intent, REQUEST_CODE_SETTINGS_LOCATION)
                },
                {
                    Timber.e(it)
                }
            )
            .addTo(onStopDisposables)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment's dialog is null if it was never shown.
        dialogLocationPermissionRefuse?.dialog?.dismiss()
        requireActivity().unregisterReceiver(broadcastReceiverBluetoothConnect)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is ignored; the adapter state is read again from BleManager, so declining and
        // accepting both land on the right callback.
        if (requestCode == REQUEST_CODE_ENABLE_BLE) {
            if (BleManager.isBluetoothEnable(requireActivity().applicationContext)) {
                onBluetoothEnable()
            } else {
                onBluetoothDisable()
            }
        } else if (requestCode == REQUEST_CODE_SETTINGS_LOCATION) {
            // The user may have changed the permission in settings, so the whole chain restarts.
            checkPermissions()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    protected fun checkPermissions() {
        // Bound to this fragment; the same instance is passed on for the rationale check.
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .subscribe(
                {
                    if (it) {
                        checkIfLocationEnable()
                    } else {
                        onLocationPermissionDisable(rxPermissions)
                    }
                },
                {
                }
            )
            .addTo(disposables)
    }

    /**
     * After a denial, a false rationale result means the user chose not to be asked again. For
     * example, a first denial gives true, so getDialog receives false; a permanent denial gives
     * false, so getDialog receives true.
     */
    private fun onLocationPermissionDisable(rxPermissions: RxPermissions) {
        rxPermissions
            .shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .fromIOToMain()
            .subscribe(
                { shouldShowRationale ->
                    dialogLocationPermissionRefuse = LocationPermissionRefuseDialog.getDialog(!shouldShowRationale)
                    dialogLocationPermissionRefuse?.let {
                        // The callback can arrive after the state is saved, so a plain commit
                        // could throw here.
                        childFragmentManager
                            .beginTransaction()
                            .add(
                                it,
                                "dialog_location_disable"
                            )
                            .commitAllowingStateLoss()
                    }
                },
                {
                    Timber.e(it)
                }
            )
            .addTo(disposables)
    }

    /**
     * If the adapter is off, this asks the system to turn it on and the answer returns under
     * REQUEST_CODE_ENABLE_BLE; if it is on, the chain ends in onBluetoothEnable.
     */
    private fun checkIfBluetoothEnable() {
        if (!BleManager.isBluetoothEnable(requireActivity().applicationContext)) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(intent, REQUEST_CODE_ENABLE_BLE)
        } else {
            onBluetoothEnable()
        }
    }

    private fun checkIfLocationEnable() {
        val locationManager: LocationManager? =
            ContextCompat.getSystemService(
                requireContext(),
                LocationManager::class.java
            )

        // Only the GPS provider counts; a null LocationManager is treated as disabled.
        if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
            checkIfBluetoothEnable()
        } else {
            // The dialog's positive click reaches onSuccessClick below through
            // LocationDisableDialog.OnClick.
            LocationDisableDialog.getDialog().show(childFragmentManager, "locationDisable")
        }
    }

    // Handle location set from LocationDisableDialog
    override fun onSuccessClick() {
        //To launch the location settings
        startActivity(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        )
    }
}
