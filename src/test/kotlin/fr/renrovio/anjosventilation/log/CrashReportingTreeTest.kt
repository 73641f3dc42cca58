/*
 * Starts the app's own application under Robolectric and checks what Timber forwards to
 * Crashlytics. Info and error lines must reach its logs, and the error's throwable must reach its
 * recorded exceptions. Debug and verbose lines must not. The first assertions confirm the
 * application type and that collection is on, so a later failure points at the forwarding.
 */
package fr.renrovio.anjosventilation.log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import fr.renrovio.anjosventilation.ApplicationImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class CrashReportingTreeTest {

    @Test
    fun theStartedAppReportsInfoAndAboveToCrashlytics() {
        assertTrue(RuntimeEnvironment.getApplication() is ApplicationImpl)
        val crashlytics = FirebaseCrashlytics.getInstance()
        assertTrue(crashlytics.collectionEnabled)
        val failure = IllegalStateException("outlet lost")

        Timber.i("outlet found")
        Timber.e(failure, "read failed")
        Timber.d("scan started")
        Timber.v("scan result")

        assertTrue(crashlytics.logs.contains("outlet found"))
        // Only the prefix is matched, so extra text after the message still passes.
        assertTrue(crashlytics.logs.any { it.startsWith("read failed") })
        assertTrue(crashlytics.exceptions.contains(failure))
        assertFalse(crashlytics.logs.any { it == "scan started" || it == "scan result" })
    }
}
