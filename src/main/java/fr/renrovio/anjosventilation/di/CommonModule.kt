/*
 * Module for platform services, and neither of its providers is scoped.
 */
package fr.renrovio.anjosventilation.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Module
import dagger.Provides
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

@Module
object CommonModule {

    @Provides
    @JvmStatic
    fun provideExecutor(): Executor {
        // Unscoped, so each injection gets its own new single-thread executor.
        return Executors.newSingleThreadExecutor()
    }

    @Provides
    fun provideFirebaseCrashlytics(): FirebaseCrashlytics {
        // Returns the library's shared default instance.
        return FirebaseCrashlytics.getInstance()
    }
}
