/*
 * Timber tree that drops VERBOSE and DEBUG entries and sends every other message to Crashlytics,
 * also recording any attached throwable as an exception.
 */
package fr.renrovio.anjosventilation.log

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import timber.log.Timber

class CrashReportingTree @Inject constructor(private val crashlytics: FirebaseCrashlytics) : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }

        // The message is logged even when a throwable is present, so Crashlytics receives both.
        crashlytics.apply {
            log(message)
            if (t != null) {
                recordException(t)
            }
        }
    }
}
