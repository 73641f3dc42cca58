/*
 * Configures app-wide services at startup: the main-thread Rx scheduler, Crashlytics collection,
 * the Timber trees that Hilt injects, and a global RxJava error handler.
 */
package fr.renrovio.anjosventilation

import android.os.Looper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import javax.inject.Inject
import timber.log.Timber

@HiltAndroidApp
abstract class RenrovioApplication : Hilt_RenrovioApplication() {
    @Inject
    lateinit var trees: List<@JvmSuppressWildcards Timber.Tree>

    override fun onCreate() {
        // The Hilt base class injects trees during super.onCreate(), so plantTimber must come
        // after it.
        super.onCreate()

        RxAndroidPlugins.setInitMainThreadSchedulerHandler {
            // Passing true makes main-thread scheduling post asynchronous messages, which are not
            // held back by the looper's sync barriers.
            AndroidSchedulers.from(Looper.getMainLooper(), true)
        }

        initializeCrashlytics()

        plantTimber()

        // UndeliverableException, an error raised after its subscriber was disposed, is swallowed;
        // any other error is rethrown.
        RxJavaPlugins.setErrorHandler {
            if (it !is UndeliverableException) {
                throw it
            }
        }
    }

    private fun plantTimber() {
        trees.forEach { Timber.plant(it) }
    }

    /**
     * Open so a subclass can replace Crashlytics setup.
     */
    open fun initializeCrashlytics() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
    }
}
