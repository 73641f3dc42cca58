/*
 * Dagger module supplying app-wide bindings: the Timber tree list, a Boolean flag and the Room
 * database, which DaoModule turns into a VentilationOutletDao.
 */
package fr.renrovio.anjosventilation.di

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.renrovio.anjosventilation.db.RenrovioDb
import fr.renrovio.anjosventilation.log.CrashReportingTree
import javax.inject.Singleton
import timber.log.Timber

@Module
class AppModule {
    @Provides
    @Singleton
    fun provideTimber(crashlytics: FirebaseCrashlytics): List<Timber.Tree> {
        // Holds one tree, which receives the Crashlytics instance from CommonModule.
        return mutableListOf(CrashReportingTree(crashlytics))
    }

    @Provides
    @Singleton
    fun provideMock(): Boolean {
        // An unqualified Boolean injected from this graph resolves to false.
        return false
    }

    /**
     * Reusable, not Singleton, so Dagger may build more than one RenrovioDb over the same file.
     */
    @Provides
    @Reusable
    fun provideDatabase(
            @ApplicationContext context: Context): RenrovioDb {
        // Completes the builder from RenrovioDb's companion.
        return RenrovioDb.databaseBuilder(context)
                .build()
    }
}
