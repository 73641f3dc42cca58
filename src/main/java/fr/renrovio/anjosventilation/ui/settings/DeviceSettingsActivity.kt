/*
 * Opens the settings screen for one ventilation device. getIntent packs the device's MAC address,
 * name, optional custom name, optional rssi and the next-button flag into the intent extras under
 * shared key constants. The activity then shows DeviceSettingsFragment as its default fragment and
 * enables up navigation in the action bar.
 */
package fr.renrovio.anjosventilation.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

import fr.renrovio.anjosventilation.ARG_CAN_SHOW_NEXT_BUTTON
import fr.renrovio.anjosventilation.DEVICE_CUSTOM_NAME
import fr.renrovio.anjosventilation.DEVICE_NAME
import fr.renrovio.anjosventilation.MAC_ADDRESS
import fr.renrovio.anjosventilation.RSSI

@AndroidEntryPoint
class DeviceSettingsActivity : Hilt_DeviceSettingsActivity() {

    companion object {
        fun getIntent(
            context: Context,
            macAddress: String,
            name: String,
            customName: String?,
            rssi: Int? = null,
            canShowNextButton: Boolean
        ) = Intent(context, DeviceSettingsActivity::class.java).apply {
            // A null customName is stored as null. The RSSI key is added only when rssi is given,
            // so a reader has to treat a missing key as no reading.
            val params = Bundle().apply {
                putString(MAC_ADDRESS, macAddress)
                putString(DEVICE_NAME, name)
                putString(DEVICE_CUSTOM_NAME, customName)
                putBoolean(ARG_CAN_SHOW_NEXT_BUTTON, canShowNextButton)
                rssi?.let { putInt(RSSI, rssi) }
            }
            putExtras(params)
        }
    }

    /**
     * A new DeviceSettingsFragment is created on every call.
     */
    override fun getDefaultFragment(): Fragment = DeviceSettingsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both action bar calls are skipped when the activity has no support action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

}
