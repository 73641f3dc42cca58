package fr.renrovio.anjosventilation

import android.app.Activity
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import fr.renrovio.anjosventilation.log.CrashReportingTree
import fr.renrovio.anjosventilation.ui.scan.ScanActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsTheSplashThenTheScanScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ApplicationImpl)
        assertTrue(Timber.forest().any { it is CrashReportingTree })

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val next = shadowOf(app).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val scan = Robolectric.buildActivity(ScanActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.device_selection), scan.findViewById<Toolbar>(R.id.toolbar).title)
    }
}
