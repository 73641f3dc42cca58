/*
 * Checks the outlet table keyed by MAC address through DAOs built by the same Hilt-generated
 * providers the app uses. Each newDao call builds its own database object, so what one DAO writes
 * must be read back, and cleared, through another. This shows the rows live in the shared file and
 * not in any one database instance. Insert must abort on a MAC already present, while set replaces
 * the row.
 */
package fr.renrovio.anjosventilation.db

import android.database.sqlite.SQLiteConstraintException
import fr.renrovio.anjosventilation.di.AppModule
import fr.renrovio.anjosventilation.di.AppModule_ProvideDatabaseFactory
import fr.renrovio.anjosventilation.di.DaoModule
import fr.renrovio.anjosventilation.di.DaoModule_ProvideVentilationOutletFactory
import fr.renrovio.anjosventilation.vo.VentilationOutlet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The outlet store as the app's Hilt component builds it: renrovio.db and its DAO. */
@RunWith(RobolectricTestRunner::class)
class VentilationOutletStoreTest {

    /**
     * Calls the generated provider methods directly with fresh module instances, so every call
     * returns a new database and DAO over the same application context.
     */
    private fun newDao() = DaoModule_ProvideVentilationOutletFactory.provideVentilationOutlet(DaoModule(),
        AppModule_ProvideDatabaseFactory.provideDatabase(AppModule(), RuntimeEnvironment.getApplication()))

    @Test
    fun insertAbortsOnAKnownMacWhileSetReplacesAndTheFileOutlivesTheDatabase() {
        val dao = newDao()
        val (a, b) = "AA:BB:CC:00:00:09" to "AA:BB:CC:00:00:0A"
        // Empties the table first, so the null check doesn't depend on rows the file already
        // holds.
        dao.deleteAllVentilationOutlet()
        assertNull(dao.getVentilationOutlet(a))

        dao.insertVentilationOutlet(VentilationOutlet(a, "ANJOS-0009"))
        dao.insertVentilationOutlet(VentilationOutlet(b, "ANJOS-000A", "Salon"))
        val clash = runCatching { dao.insertVentilationOutlet(VentilationOutlet(a, "other", "x")) }
        // The exact exception class is compared, so a subclass or a wrapped error fails.
        assertEquals(SQLiteConstraintException::class.java, clash.exceptionOrNull()?.javaClass)
        dao.setVentilationOutlet(VentilationOutlet(b, "ANJOS-000A", "Cuisine"))

        val reopened = newDao()
        assertEquals(VentilationOutlet(a, "ANJOS-0009", null), reopened.getVentilationOutlet(a))
        assertEquals(VentilationOutlet(b, "ANJOS-000A", "Cuisine"), reopened.getVentilationOutlet(b))
        reopened.deleteAllVentilationOutlet()
        assertNull(dao.getVentilationOutlet(b))
    }
}
