// Stand-in for a ventilation outlet (a Bluetooth LE device, not rebuilt). It advertises through the
// host's Bluetooth (Robolectric's shadows) with its MAC address, name and RSSI, and answers the
// outlet's GATT service (CO2, humidity, position, forced march, open/close test) from byte values
// that a run sets. It keeps what the app writes; a forced-march write becomes the minutes it reports
// and is notified to a subscribed app.
package fr.renrovio.anjosventilation.outlet

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import java.util.UUID
import org.robolectric.Shadows.shadowOf

class OutletStandIn(val macAddress: String, val name: String, val rssi: Int) {

    companion object {
        val SERVICE: UUID = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb2ee69f2")
        val HUMIDITY: UUID = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb3ee69f2")
        val CO2: UUID = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb6ee69f2")
        val POSITION: UUID = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb7ee69f2")
        val FORCED_MARCH: UUID = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb8ee69f2")
        val TEST_OPEN_CLOSE: UUID = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddec1ee69f2")
        private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    /** What the app wrote, in order. */
    val writes = mutableListOf<Pair<UUID, ByteArray>>()

    private val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val gatts = mutableListOf<BluetoothGatt>()

    init {
        val read = BluetoothGattCharacteristic.PROPERTY_READ
        val write = BluetoothGattCharacteristic.PROPERTY_WRITE
        listOf(CO2, HUMIDITY, POSITION).forEach { service.addCharacteristic(Characteristic(it, read)) }
        service.addCharacteristic(Characteristic(FORCED_MARCH, read or write or BluetoothGattCharacteristic.PROPERTY_NOTIFY).apply {
            addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        })
        service.addCharacteristic(Characteristic(TEST_OPEN_CLOSE, write))
        listOf(CO2, HUMIDITY, POSITION, FORCED_MARCH).forEach { set(it, byteArrayOf(0)) }
    }

    operator fun set(uuid: UUID, value: ByteArray) = (service.getCharacteristic(uuid) as Characteristic).load(value)

    operator fun get(uuid: UUID): ByteArray = service.getCharacteristic(uuid).value

    /** Starts advertising: the host's LE scanner reports it, and a GATT connection reaches it. */
    fun advertise(adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()) {
        val device = adapter.getRemoteDevice(macAddress)
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { gatt ->
            gatts.add(gatt)
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).allowCharacteristicNotification(service.getCharacteristic(FORCED_MARCH))
            Handler(Looper.getMainLooper()).post { shadowOf(gatt).notifyConnection(macAddress) }
        }
        val record = ScanRecord.parseFromBytes(byteArrayOf(2, 0x01, 0x06, 17, 0x07) + littleEndian(SERVICE) +
            byteArrayOf((name.length + 1).toByte(), 0x09) + name.toByteArray())
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, rssi, 0))
    }

    private fun littleEndian(uuid: UUID) = ByteArray(16) { i ->
        val bits = if (i < 8) uuid.leastSignificantBits else uuid.mostSignificantBits
        (bits ushr (8 * (i % 8))).toByte()
    }

    private fun written(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        writes.add(characteristic.uuid to value)
        val notifying = characteristic.getDescriptor(CLIENT_CONFIG)?.value
            ?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true
        if (notifying) {
            Handler(Looper.getMainLooper()).post {
                gatts.forEach { shadowOf(it).gattCallback?.onCharacteristicChanged(it, characteristic) }
            }
        }
    }

    private inner class Characteristic(uuid: UUID, properties: Int) : BluetoothGattCharacteristic(
        uuid, properties, PERMISSION_READ or PERMISSION_WRITE
    ) {
        fun load(value: ByteArray) = super.setValue(value)

        override fun setValue(value: ByteArray?): Boolean = super.setValue(value).also { written(this, value ?: ByteArray(0)) }
    }
}
