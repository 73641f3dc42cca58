/*
 * Connects the settings screen to the BleManager singleton and to the ventilation outlet
 * repository. Connect, disconnect and test calls are handed straight to BleManager, with the
 * application context where one is needed. Naming calls look up the stored record by MAC address
 * and either update its custom name or insert a new record.
 */
package fr.renrovio.anjosventilation.ui.settings

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.renrovio.anjosventilation.ble.BleManager
import fr.renrovio.anjosventilation.core.AbstractViewModel
import fr.renrovio.anjosventilation.repository.VentilationOutletRepository
import fr.renrovio.anjosventilation.vo.VentilationOutlet

class SettingsViewModel(
    @ApplicationContext val context: Context,
    private val ventilationOutletRepository: VentilationOutletRepository
) : AbstractViewModel() {

    fun connectToVentilationOutlet(macAddress: String) {
        BleManager.connectToDevice(context, macAddress)
    }

    @Suppress("unused")
    fun disconnectVentilationOutlet() {
        BleManager.disconnectFromDevice()
    }

    fun startTest() {
        BleManager.startTest()
    }

    fun isInDatabase(macAddress: String): Boolean {
        // A record counts as present when the repository lookup returns non-null.
        return ventilationOutletRepository.getVentilationOutlet(macAddress) != null
    }

    /**
     * deviceName is used only when a new record is inserted. An existing record keeps its stored
     * name and only has customName replaced, null included.
     */
    fun setNameOfVentilationOutlet(deviceName: String, newName: String?, macAddress: String) {
        if (isInDatabase(macAddress)) {
            // The record is fetched a second time after the existence check; if it is gone by
            // then, let skips the update and nothing is saved.
            ventilationOutletRepository.getVentilationOutlet(macAddress)?.let { ventilationOutlet ->
                ventilationOutlet.customName = newName
                ventilationOutletRepository.updateVentilationOutlet(ventilationOutlet)
            }
        } else {
            // A new record stores the MAC address, the device name and the optional custom name in
            // that order.
            ventilationOutletRepository.insertVentilationOutlet(VentilationOutlet(macAddress, deviceName, newName))
        }
    }
}
