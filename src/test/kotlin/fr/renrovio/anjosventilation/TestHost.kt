package fr.renrovio.anjosventilation

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import androidx.constraintlayout.motion.widget.MotionLayout
import fr.renrovio.anjosventilation.ble.BleManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The host's state that the Bluetooth screens check, and waits for the app's background work. */
object TestHost {

    private val screens = mutableListOf<ActivityController<*>>()

    /** A screen to start; closeScreens() ends it, so that none listens to the app's events after its test. */
    fun <T : Activity> open(activity: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(activity, intent).also { screens.add(it) }

    fun closeScreens() {
        screens.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        screens.clear()
    }

    /**
     * Subscribes on the IO scheduler at once. The host's scanner reports an outlet as soon as a scan
     * starts, which can be before a screen's IO-thread subscription to the scan event is made.
     */
    fun subscribeAtOnce() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    fun grantLocationAndBluetooth(bluetoothOn: Boolean = true) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn)
    }

    /** BleManager is a process-wide object: each test starts it afresh on this test's host. */
    fun resetBleManager() {
        BleManager.disconnectFromDevice()
        listOf("mRxBleClient", "mBluetoothAdapter", "disposableScan").forEach { name ->
            BleManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(BleManager, null)
        }
    }

    /** Runs the main looper until [condition] holds, while the app's IO and Bluetooth threads work. */
    fun waitUntil(seconds: Long = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
            Thread.sleep(10)
        }
    }

    /** A MotionLayout's state, drawn once: the host draws no frames, and transitions run as they are drawn. */
    fun drawnState(motion: MotionLayout): Int {
        motion.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        return motion.currentState
    }
}
