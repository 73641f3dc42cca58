/*
 * Drives one BLE ventilation outlet through RxAndroidBle and RxJava, with all connection state
 * held in a singleton. startScan publishes every device that advertises the service UUID, paired
 * with its RSSI. connectToDevice scans for one MAC address and hands the first match to
 * connectToRxBleDevice, which keeps a retrying connection open, stores the live RxBleConnection,
 * reads CO2, humidity, position and forced march in one zipped read, and subscribes to
 * forced-march notifications. Forced-march and test writes reuse that stored connection. Results
 * and errors leave only through Events setters, and disconnectFromDevice disposes every
 * subscription once the counter is back at zero.
 */
package fr.renrovio.anjosventilation.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.ParcelUuid

import com.polidea.rxandroidble2.LogConstants
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings

import fr.renrovio.anjosventilation.MARCH_FORCED_MINUTES
import fr.renrovio.anjosventilation.event.Events
import fr.renrovio.anjosventilation.vo.InfosVentilationOutlet
import fr.velnerel.rxtools.ext.fromIOToMain

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function4

import java.util.UUID
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * As an object, every field is process-wide, so all callers share one connection and one set of
 * subscriptions.
 */
object BleManager {

    /**
     * Gates connect and disconnect. connectToDevice starts a scan-and-connect only while this is 0
     * and then raises it to 1, and disconnectFromDevice tears everything down only when it falls
     * back to 0. No other path raises it, so it stays at 0 or 1.
     */
    private var counterConnection: Int = 0

    //SCAN
    private var disposableScan: Disposable? = null
    /**
     * Targeted scan started by connectToDevice. Its own success callback disposes it after the
     * first match, so only one scan result starts a connection.
     */
    private var disposableScanConnect: Disposable? = null
    /**
     * Replaced on every connectToRxBleDevice call that passes its guard. The previous subscription
     * is disposed first.
     */
    private var disposableConnectionState: Disposable? = null

    //Disposables for different operations
    private var rxBleConnection: RxBleConnection? = null
    /**
     * Becomes non-null as soon as a connection attempt is subscribed, before any link exists, so
     * it works as the "already connecting" flag. rxBleConnection above is set only while a link is
     * live.
     */
    private var disposableConnection: Disposable? = null
    private var disposableRead: Disposable? = null
    private var disposableForcedMarch: Disposable? = null
    /**
     * Shared by sendForceMarch and startTest, so starting either write disposes a pending write of
     * the other.
     */
    private var disposableWriteForceMarch: Disposable? = null

    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Created once by getRxBleClient and reused for every scan and connection.
     */
    private var mRxBleClient: RxBleClient? = null

    /**
     * Used only as the scan filter in startScan. The characteristic UUIDs below are read, notified
     * or written through the stored connection.
     */
    private val SERVICE_UUID = ParcelUuid.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb2ee69f2")!!
    private val UUID_READ_HUMIDITY = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb3ee69f2")
    private val UUID_READ_CO2 = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb6ee69f2")
    private val UUID_READ_POSITION = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb7ee69f2")
    /**
     * Read in readDatasVentilationOutlet, notified in subscribeForceMarch, and also the target of
     * sendForceMarch writes.
     */
    private val UUID_READ_FORCED_MARCH = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddeb8ee69f2")
    private val UUID_TEST_OPEN_CLOSE = UUID.fromString("e4ccdbe2-2a2a-369d-e911-3ddec1ee69f2")

    /*
     *****************************************************************************************************
     *****************************************************************************************************
     * MANAGER
     *****************************************************************************************************
     *****************************************************************************************************
     */

    private fun getRxBleClient(context: Context): RxBleClient? {
        // The client is built from the Context of the first call. Later calls ignore their context
        // and return the same instance.
        if (mRxBleClient == null) {
            mRxBleClient = RxBleClient.create(context)
            // The log options are global to the library and are set only once, together with the
            // client's creation.
            RxBleClient.updateLogOptions(LogOptions.Builder()
                    .setLogLevel(LogConstants.DEBUG)
                    .build()
            )
        }

        return mRxBleClient
    }

    private fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
        if (mBluetoothAdapter == null) {
            // The adapter property can be null on a device without Bluetooth. The cached value
            // then stays null, and the service is looked up again on the next call.
            mBluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        }
        return mBluetoothAdapter
    }

    /**
     * A null adapter counts as disabled.
     */
    fun isBluetoothEnable(context: Context): Boolean = getBluetoothAdapter(context)?.isEnabled ?: false


    /*
     *****************************************************************************************************
     *****************************************************************************************************
     * UTILS
     *****************************************************************************************************
     *****************************************************************************************************
     */

    internal fun bytesToHex(bytes: ByteArray): String {
        val hex = StringBuilder()
        for (byte in bytes) {
            // Each byte becomes two lowercase hex digits, and negative bytes print unsigned. For
            // example, [0x01, 0xF4] gives "01f4".
            hex.append(String.format("%02x", byte))
        }
        return hex.toString()
    }

    /**
     * Reads the string as a big-endian number: "01f4" gives 500. Values above 7fffffff throw
     * NumberFormatException.
     */
    internal fun hexToInt(value : String): Int = value.toInt(16)

    private fun hexStringToByteArray(s : String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // The high nibble is shifted left 4 and added to the low nibble. For "a5" that is 10 ×
            // 16 + 5 = 165, which toByte stores as -91.
            data[i / 2] = ((Character.digit(s[i], 16) shl 4)
                    + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }


    /*
     *****************************************************************************************************
     *****************************************************************************************************
     * Scan.
     *****************************************************************************************************
     *****************************************************************************************************
     */

    fun startScan(context: Context) {
        Timber.d("*** START SCAN ***")

        // Any running scan is disposed first, so repeated calls never stack scans.
        stopScan()

        // Low-latency scan filtered on SERVICE_UUID. The same device can be reported again on each
        // advertisement it sends.
        disposableScan = getRxBleClient(context)
                ?.scanBleDevices(
                        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                        ScanFilter.Builder().setServiceUuid(SERVICE_UUID).build()
                )
                ?.subscribe({
                    // Publishes the device together with its signal strength. Choosing among
                    // devices is left to listeners of the event.
                    Events.eventBleDeviceScan.set(Pair<RxBleDevice, Int>(it.bleDevice, it.rssi))
                }) {
                    // Errors are only logged. disposableScan keeps the terminated subscription
                    // until stopScan clears it.
                    Timber.e("startScan $it")
                }
    }

    fun stopScan() {
        disposableScan?.dispose()
        disposableScan = null
    }


    /*
     *****************************************************************************************************
     *****************************************************************************************************
     * Connection.
     *****************************************************************************************************
     *****************************************************************************************************
     */

    fun connectToDevice(context: Context, macAddress: String) {
        Timber.e("connectToDevice ${macAddress}")
        // If the counter is already 1 but no connection was ever subscribed, for example while the
        // targeted scan is still running or after it failed, this call does nothing.
        if (counterConnection == 0) {
            disposableScanConnect?.dispose()
            // Scan with default settings, filtered on the exact MAC address, so any result is the
            // wanted device.
            disposableScanConnect = getRxBleClient(context)?.let { client ->
                client
                        .scanBleDevices(
                                ScanSettings.Builder()
                                        .build(),
                                ScanFilter.Builder()
                                        .setDeviceAddress(macAddress)
                                        .build()
                        )
                        .subscribe({ scanResult ->
                            connectToRxBleDevice(scanResult.bleDevice)
                            // Stops the scan after the first result. Any later result would also
                            // be ignored by the guard in connectToRxBleDevice.
                            disposableScanConnect?.dispose()
                        }) {
                            Timber.e("connectToDevice $it")
                            // Scan failures are reported as connection errors. A null message
                            // becomes an empty string.
                            Events.eventConnectToVentilationOutletError.set(it.message ?: "")
                        }
            }
            // Raised even when no client could be created, so only disconnectFromDevice can reopen
            // this branch.
            counterConnection++
        } else if (disposableConnection != null) {
            //Call when resume without destroy activity
            //start direclty read if already have connection
            readDatasVentilationOutlet()
        }
    }

    internal fun connectToRxBleDevice(device: RxBleDevice) {
        // Only one connection subscription can exist. It is released only in disconnectFromDevice.
        if (disposableConnection == null) {
            // Subscribed before the connection is established, so state changes caused by the
            // attempt itself are reported.
            subscribeToConnectionStateChange(device)
            // The false argument asks for a direct connection rather than background auto-connect.
            disposableConnection = device.establishConnection(false)
                    .retryWhen { error: Observable<Throwable> ->
                        error.flatMap {
                            // Every failure, including a later disconnect, clears the stored
                            // connection so reads and writes stop using the dropped link. The
                            // attempt is then resubscribed after one second, with no limit on the
                            // number of retries.
                            rxBleConnection = null
                            Timber.d("ERROR retry to connect ...")
                            Observable.timer(1, TimeUnit.SECONDS)
                        }
                    }
                    .fromIOToMain()
                    .subscribe({
                        Timber.d("***** CONNECTED \$" + device.macAddress + "****")
                        // Runs again after each successful retry. It stores the new link, rereads
                        // all values and re-subscribes the notification, which disposes the
                        // previous one.
                        rxBleConnection = it
                        readDatasVentilationOutlet()
                        subscribeForceMarch()
                    }) {
                        Timber.e("connectToRxBleDevice $it")
                        Events.eventConnectToVentilationOutletError.set(it.message ?: "")
                    }
        }
    }

    //Listen if connection state changes for example if user move device this state can change to disconnected ...
    private fun subscribeToConnectionStateChange(device: RxBleDevice) {
        // Disposes the listener left by an earlier device before replacing it.
        disposableConnectionState?.dispose()
        disposableConnectionState = device
                .observeConnectionStateChanges()
                .fromIOToMain()
                .subscribe({
                    Events.eventBleConnectionStateChange.set(it)
                }) {
                    Timber.e("subscribeToConnectionStateChange $it")
                }
    }

    /*
 *****************************************************************************************************
 *****************************************************************************************************
 * Force march.
 *****************************************************************************************************
 *****************************************************************************************************
 */

    internal fun subscribeForceMarch() {
        disposableForcedMarch?.dispose()
        rxBleConnection?.let {
            // setupNotification emits the notification stream itself, and flatMap unwraps it into
            // each notified value. Without a stored connection, nothing is subscribed.
            disposableForcedMarch = it.setupNotification(UUID_READ_FORCED_MARCH)
                    .fromIOToMain()
                    .flatMap { it }
                    .subscribe({
                        onGetForcedMarch(it)

                    }) {
                        Timber.e("subscribeForceMarch $it")
                        // Disconnect errors are only logged, while the connection retry runs. Any
                        // other error reaches the Events.
                        if(it !is BleDisconnectedException){
                            Events.eventVentilationOutletReadForcedMarchError.set(it.message ?: "")
                        }
                    }
        }
    }

    internal fun onGetForcedMarch(byteArray: ByteArray) {
        val forcedMarch = bytesToHex(byteArray)
        // The whole payload is read as one number: [0x00, 0x1e] gives "001e", which is 30 minutes.
        val value = hexToInt(forcedMarch)
        Timber.d("Forced march read $forcedMarch  $value")
        // The same event is fed by both the notification and the periodic full read.
        Events.eventGetMinutesForcedMarch.set(value)
    }

    /*
     *****************************************************************************************************
     *****************************************************************************************************
     * Read datas
     *****************************************************************************************************
     *****************************************************************************************************
     */

    fun readDatasVentilationOutlet() {
        // Disposes an earlier read before starting a new one. Without a connection, disposableRead
        // becomes null and nothing is read.
        disposableRead?.dispose()
        // Zip emits only after all four reads succeed, and a failure in any one of them fails the
        // whole result.
        disposableRead = rxBleConnection?.let { connection ->
            Single
                    .zip(connection.readCharacteristic(UUID_READ_CO2),
                            connection.readCharacteristic(UUID_READ_HUMIDITY),
                            connection.readCharacteristic(UUID_READ_POSITION),
                            connection.readCharacteristic(UUID_READ_FORCED_MARCH),
                            Function4<ByteArray, ByteArray, ByteArray, ByteArray, InfosVentilationOutlet> { co2ByteArray, humidityByteArray, positionByteArray, forcedMarchByteArray ->
                                //Co2, level 2 is read from the first two bytes, level 1 from the fourth byte on
                                val co2Hex = bytesToHex(co2ByteArray)

                                var co2Level1 = 0
                                var co2Level2 = 0
                                // More than 6 hex digits means at least 4 bytes. Digits 0 to 3 are
                                // bytes 0 and 1, and substring(6) skips byte 2. For example,
                                // "01f40064" gives level 2 = 500 and level 1 = 100. Shorter
                                // payloads leave both values at 0.
                                if (co2Hex.length > 6) {
                                    co2Level2 = hexToInt(co2Hex.substring(0, 4))
                                    co2Level1 = hexToInt(co2Hex.substring(6))
                                }
                                Timber.d("CO2 $co2Hex  $co2Level2  $co2Level1")

                                //Humidity, temperature is read from the first two bytes, percent from the fourth byte on
                                val humidityHex = bytesToHex(humidityByteArray)

                                var humidityPercent = 0
                                var humidityTemperature = 0
                                if (humidityHex.length > 6) {
                                    // Integer division drops the fraction. For "08520f32", 0x0852
                                    // = 2130 gives a temperature of 21, and 0x0f32 = 3890 gives 38
                                    // percent.
                                    humidityTemperature = hexToInt(humidityHex.substring(0, 4)) / 100
                                    humidityPercent = hexToInt(humidityHex.substring(6)) / 100
                                }
                                Timber.d("Humidity $humidityHex  $humidityTemperature  $humidityPercent")

                                //Position
                                val positionHex = bytesToHex(positionByteArray)
                                // An empty payload gives position 0 instead of a parse failure.
                                val position: Int = if (positionHex.isNotBlank()) hexToInt(positionHex) else 0
                                Timber.d("Position $positionHex ${position}")


                                //Forced march
                                onGetForcedMarch(forcedMarchByteArray)

                                // CO2 level 2 goes first, matching the order in which it is read
                                // from the payload.
                                return@Function4 InfosVentilationOutlet(co2Level2, co2Level1, humidityTemperature, humidityPercent, position)
                            }
                    )
                    .subscribe({ infosVentilationOutlet ->
                        Events.eventVentilationOutletDatas.set(infosVentilationOutlet)
                    }, {
                        Timber.e("readDatas $it")
                        // As with notifications, disconnect errors are only logged.
                        if(it !is BleDisconnectedException){
                            Events.eventGetVentilationOutletDatasError.set(it.message ?: "")
                        }

                    })
        }
    }


    fun startForcedMarch() {
        // toHexString(30) is "1e", which becomes the single byte 0x1e = 30. A value below 0x10
        // would give one digit, and hexStringToByteArray would then read past the end.
        val value = Integer.toHexString(MARCH_FORCED_MINUTES)
        sendForceMarch(hexStringToByteArray(value))
    }

    fun stopForcedMarch() {
        // A single zero byte, written to the same characteristic that startForcedMarch sets.
        sendForceMarch(byteArrayOf(0x00))
    }

    private fun sendForceMarch(value: ByteArray) {
        // Disposing first cancels a write still pending from startTest or an earlier forced-march
        // call.
        disposableWriteForceMarch?.dispose()
        // Without a live connection, nothing is written and no error event is sent.
        rxBleConnection?.let {
            Timber.d("start force march $value")
            disposableWriteForceMarch = it.writeCharacteristic(UUID_READ_FORCED_MARCH, value)
                    .fromIOToMain()
                    .subscribe({
                        Timber.d("finish write force march")
                    }) {
                        Timber.e("startForcedMarch $it")
                        Events.eventErrorStartForcedMarch.set(it.message ?: "")
                    }
        }
    }


    fun startTest() {
        disposableWriteForceMarch?.dispose()
        rxBleConnection?.let {
            val value = byteArrayOf(0x50)
            Timber.d("start test with open close")
            // Shares its disposable and error event with the forced-march writes, so listeners
            // cannot tell the two failures apart.
            disposableWriteForceMarch = it.writeCharacteristic(UUID_TEST_OPEN_CLOSE, value)
                    .fromIOToMain()
                    .subscribe({
                        Timber.d("finish write force march")
                    }) {
                        Timber.e("startForcedMarch $it")
                        Events.eventErrorStartForcedMarch.set(it.message ?: "")
                    }
        }
    }

    /*
     *****************************************************************************************************
     *****************************************************************************************************
     * Disconnect.
     *****************************************************************************************************
     *****************************************************************************************************
     */

    fun disconnectFromDevice() {
        // The guard keeps the counter from going below 0 when disconnect is called more often than
        // connect.
        if (counterConnection > 0)
            counterConnection--

        if (counterConnection == 0) {
            // Every connection-side subscription is disposed and nulled. The broad scan from
            // startScan is left running, and only stopScan ends it.
            Timber.d("*** DISCONNECT ***")
            disposableScanConnect?.dispose()
            disposableScanConnect = null
            disposableConnectionState?.dispose()
            disposableConnectionState = null
            disposableConnection?.dispose()
            disposableConnection = null
            // Clearing the connection makes later read, notification and write calls do nothing
            // until a new connection succeeds.
            rxBleConnection = null
            disposableRead?.dispose()
            disposableRead = null
            disposableForcedMarch?.dispose()
            disposableForcedMarch = null
            disposableWriteForceMarch?.dispose()
            disposableWriteForceMarch = null
        }
    }

}
