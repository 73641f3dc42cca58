/*
 * Checks BleManager's decoding of outlet readings, its writes and its connection counting,
 * reaching its private fields by reflection. connect() plants a java.lang.reflect.Proxy as
 * rxBleConnection. Reads answer from values by characteristic UUID, writes echo their bytes and
 * append to writes, and any other connection method throws. read() loads four characteristic
 * arrays, subscribes test observers to the two result events, runs one read and expects exactly
 * one value from each.
 */
package fr.renrovio.anjosventilation.ble

import com.polidea.rxandroidble2.RxBleConnection
import fr.renrovio.anjosventilation.TestHost
import fr.renrovio.anjosventilation.event.Events
import fr.renrovio.anjosventilation.outlet.OutletStandIn
import fr.renrovio.anjosventilation.vo.InfosVentilationOutlet
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BleManagerTest {

    private val values = mutableMapOf<UUID, ByteArray>()
    /**
     * Each write is kept as the characteristic UUID with its bytes as a list, so assertEquals
     * compares contents rather than array identity.
     */
    private val writes = mutableListOf<Pair<UUID, List<Byte>>>()

    private fun field(name: String) = BleManager::class.java.getDeclaredField(name).apply { isAccessible = true }

    /** A connection answering reads from [values] and keeping what is written. */
    private fun connect() = field("rxBleConnection").set(BleManager,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RxBleConnection::class.java)) { _, method, args ->
            when (method.name) {
                "readCharacteristic" -> Single.just(values.getValue(args[0] as UUID))
                "writeCharacteristic" -> Single.just(args[1] as ByteArray).doOnSuccess { writes += args[0] as UUID to it.toList() }
                else -> throw UnsupportedOperationException(method.name)
            }
        })

    private fun read(co2: ByteArray, humidity: ByteArray, position: ByteArray, forcedMarch: ByteArray): Pair<InfosVentilationOutlet, Int> {
        values += mapOf(OutletStandIn.CO2 to co2, OutletStandIn.HUMIDITY to humidity,
            OutletStandIn.POSITION to position, OutletStandIn.FORCED_MARCH to forcedMarch)
        // Observers attach before the read so they see what it emits. They are disposed right
        // after the call, so the read must emit before readDatasVentilationOutlet returns, and
        // single() fails on zero or several values.
        val datas = Events.eventVentilationOutletDatas.obs.test()
        val minutes = Events.eventGetMinutesForcedMarch.obs.test()
        connect()
        BleManager.readDatasVentilationOutlet()
        datas.dispose()
        minutes.dispose()
        return datas.values().single() to minutes.values().single()
    }

    @After
    fun reset() {
        // Drops the proxy so no later test reads through it.
        field("rxBleConnection").set(BleManager, null)
        TestHost.resetBleManager()
    }

    /**
     * Worked numbers: 0x01F4 is 500 and CO2 byte 3 is 2. 0x0898 is 2200, which /100 gives 22, and
     * 0x10 is 16, which /100 gives 0. Position 0x50 is 80, and forced march 0x001E is 30 minutes.
     */
    @Test
    fun decodesCo2HumidityPositionAndForcedMarch() {
        // CO2: level 2 from bytes 0-1, level 1 from byte 3; humidity: bytes 0-1 / 100, byte 3 / 100.
        assertEquals(InfosVentilationOutlet(500, 2, 22, 0, 80) to 30, read(
            byteArrayOf(0x01, 0xF4.toByte(), 0, 2), byteArrayOf(0x08, 0x98.toByte(), 0, 0x10),
            byteArrayOf(0x50), byteArrayOf(0, 0x1e)))
    }

    @Test
    fun shortArraysAndAnEmptyPositionReadAsZero() {
        // CO2 has three bytes and humidity two, so every value drawn from them reads 0, although
        // bytes 0-1 alone would give 500 and 22. An empty position and a one-byte forced march
        // also give 0.
        assertEquals(InfosVentilationOutlet(0, 0, 0, 0, 0) to 0, read(
            byteArrayOf(0x01, 0xF4.toByte(), 0), byteArrayOf(0x08, 0x98.toByte()), byteArrayOf(), byteArrayOf(0)))
    }

    @Test
    fun forcedMarchStartAndOpenCloseTestWrites() {
        connect()
        // Each write waits for the one before: a new write cancels one still pending.
        listOf(BleManager::startForcedMarch, BleManager::startTest).forEachIndexed { i, write ->
            write()
            TestHost.waitUntil { writes.size == i + 1 }
        }
        // 0x1e is 30 and 0x50 is 80: the same bytes the read test decodes as 30 minutes and
        // position 80.
        assertEquals(listOf(OutletStandIn.FORCED_MARCH to listOf<Byte>(0x1e), OutletStandIn.TEST_OPEN_CLOSE to listOf<Byte>(0x50)), writes)
    }

    @Test
    fun oneDisconnectEndsWhatTheConnectsStarted() {
        val app = RuntimeEnvironment.getApplication()
        TestHost.resetBleManager()
        TestHost.grantLocationAndBluetooth()
        BleManager.connectToDevice(app, "AA:BB:CC:00:00:09")
        BleManager.connectToDevice(app, "AA:BB:CC:00:00:09")
        // A second connect to the same address leaves the count at 1.
        assertEquals(1, field("counterConnection").get(BleManager))
        val scan = field("disposableScanConnect").get(BleManager) as Disposable
        BleManager.disconnectFromDevice()
        BleManager.disconnectFromDevice()
        // The second disconnect keeps the count at 0 and leaves the scan disposed and its field
        // null.
        assertEquals(0, field("counterConnection").get(BleManager))
        assertEquals(true, scan.isDisposed)
        assertNull(field("disposableScanConnect").get(BleManager))
        BleManager.connectToDevice(app, "AA:BB:CC:00:00:09")
        // Once the count is back at 0, a new connect starts a fresh scan and counts 1 again.
        assertNotNull(field("disposableScanConnect").get(BleManager))
        assertEquals(1, field("counterConnection").get(BleManager))
    }
}
