/*
 * Receiver that turns Bluetooth adapter state broadcasts into a boolean published on
 * Events.eventBluetoothConnect.
 */
package fr.renrovio.anjosventilation.service

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import fr.renrovio.anjosventilation.event.Events

class BroadcastReceiverBluetoothConnect : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val isBluetoothEnable =
            if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // The -1 default means a missing extra counts as disabled.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                // TURNING_ON already counts as enabled.
                state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON
            } else {
                // Any other action, or a null intent, publishes false rather than being ignored.
                false
            }
        Events.eventBluetoothConnect.set(isBluetoothEnable)
    }
}
