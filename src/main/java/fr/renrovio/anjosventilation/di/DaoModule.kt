/*
 * Exposes the VentilationOutletDao from whichever RenrovioDb the graph supplies; it is unscoped,
 * so each request asks the database again.
 */
package fr.renrovio.anjosventilation.di

import dagger.Module
import dagger.Provides
import fr.renrovio.anjosventilation.db.RenrovioDb
import fr.renrovio.anjosventilation.db.VentilationOutletDao

@Module
class DaoModule {
    @Provides
    fun provideVentilationOutlet(db: RenrovioDb): VentilationOutletDao {
        return db.ventilationOutletDao()
    }
}
