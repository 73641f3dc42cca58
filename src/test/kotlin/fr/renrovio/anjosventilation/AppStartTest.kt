/*
 * Drives a cold start under Robolectric, from the manifest's launcher activity to ScanActivity.
 * The test first prepares the host: Bluetooth state reset, IO work run at once, permissions
 * granted and one outlet advertising. It then idles the main looper for three seconds of simulated
 * time and checks which activity the splash started. Next it opens that intent itself and waits
 * for the outlet's row. tearDown undoes the process-wide screen and scheduler changes so they do
 * not reach later tests.
 */
package fr.renrovio.anjosventilation

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import fr.renrovio.anjosventilation.log.CrashReportingTree
import fr.renrovio.anjosventilation.outlet.OutletStandIn
import fr.renrovio.anjosventilation.ui.scan.ScanActivity
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/** The start job: the launcher's splash, then the scan screen listing the one outlet advertising. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        TestHost.closeScreens()
        // RxJavaPlugins is process-wide; without a reset, subscribeAtOnce's trampoline would stay
        // in place for the next test class.
        RxJavaPlugins.reset()
    }

    @Test
    fun launcherShowsTheSplashThenTheScanScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ApplicationImpl)
        assertTrue(Timber.forest().any { it is CrashReportingTree })
        TestHost.resetBleManager()
        TestHost.subscribeAtOnce()
        TestHost.grantLocationAndBluetooth()
        OutletStandIn("AA:BB:CC:00:00:01", "ANJOS-0001", -60).advertise()

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher class is read from the manifest, so renaming the splash needs no change
        // here.
        val splash = TestHost.open(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // Robolectric records started activities instead of running them, so ScanActivity is
        // opened by hand from this intent.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val scan = TestHost.open(ScanActivity::class.java, next).setup().get()
        val title = scan.findViewById<Toolbar>(R.id.toolbar).title
        assertEquals(app.getString(R.string.device_selection), title)
        val list = scan.findViewById<RecyclerView>(R.id.recyclerViewScanDevices)
        TestHost.waitUntil { list.childCount == 1 }
        val row = list.getChildAt(0).findViewById<TextView>(R.id.textViewDeviceName).text
        assertEquals("ANJOS-0001", row)
        println("Started ${splash.javaClass.simpleName} -> ${scan.javaClass.simpleName}: \"$title\", outlets found: [$row]")
    }
}
