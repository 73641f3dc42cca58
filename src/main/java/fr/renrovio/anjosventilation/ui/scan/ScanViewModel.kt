/*
 * Gathers Bluetooth scan results from a shared event stream into a set of display entries for the
 * scan screen, and starts or stops scanning and disconnects through BleManager. The init
 * subscription drops results whose MAC address is already listed or whose signal is too weak. It
 * then takes the display name from the repository when a stored entry exists, adds the entry to
 * devicesScan and posts that same set through devices. stopScan empties the set so the next scan
 * starts fresh. hasCustomName checks selectedDevice, which callers set.
 */
package fr.renrovio.anjosventilation.ui.scan

import android.content.Context

import androidx.lifecycle.MutableLiveData

import fr.renrovio.anjosventilation.ble.BleManager
import fr.renrovio.anjosventilation.core.AbstractViewModel
import fr.renrovio.anjosventilation.event.Events
import fr.renrovio.anjosventilation.repository.VentilationOutletRepository
import fr.renrovio.anjosventilation.vo.VentilationOutlet
import fr.velnerel.rxtools.ext.fromIOToMain

import io.reactivex.rxkotlin.addTo

import timber.log.Timber

class ScanViewModel(private val ventilationOutletRepository: VentilationOutletRepository) : AbstractViewModel() {

    companion object {
        /**
         * A result passes only when its rssi is strictly greater than this, so a reading of
         * exactly -150 is dropped.
         */
        private const val MIN_RSSI_FILTER = -150
    }

    /**
     * Entries stay unique by MAC address because of the filter in init, not because of equals,
     * which also compares name and rssi.
     */
    data class VentilationOutletView(
        val macAddress: String,
        val name: String,
        var rssi: Int
    )

    /**
     * Observers get the devicesScan instance itself, so later additions change the set they
     * already hold.
     */
    val devices = MutableLiveData<HashSet<VentilationOutletView>>()
    private val devicesScan = HashSet<VentilationOutletView>()

    var selectedDevice: VentilationOutletView? = null

    init {
        Events.eventBleDeviceScan.obs
            .fromIOToMain()
            .filter { (bluetoothDevice, rssi) -> devicesScan.none { it.macAddress == bluetoothDevice.macAddress } && rssi > MIN_RSSI_FILTER }
            .subscribe({ (bluetoothDevice, rssi) ->
                val deviceDb = ventilationOutletRepository.getVentilationOutlet(bluetoothDevice.macAddress)
                    ?: VentilationOutlet(
                        bluetoothDevice.macAddress,
                        bluetoothDevice.name ?: ""
                    )
                // The displayed name is the stored custom name if set, otherwise the device name,
                // otherwise an empty string.
                devicesScan.add(VentilationOutletView(deviceDb.macAddress, deviceDb.customName ?: deviceDb.name ?: "", rssi))
                devices.postValue(devicesScan)
            }, { Timber.e(it) })
            .addTo(disposables)
    }

    fun startScan(context: Context) {
        BleManager.startScan(context)
    }

    fun disconnectDevice() {
        BleManager.disconnectFromDevice()
    }

    fun stopScan() {
        BleManager.stopScan()
        devicesScan.clear()
        devices.postValue(devicesScan)
    }

    fun hasCustomName() =
        ventilationOutletRepository.getVentilationOutlet(selectedDevice?.macAddress ?: "")?.customName != null

}
