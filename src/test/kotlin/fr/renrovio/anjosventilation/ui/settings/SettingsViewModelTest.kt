/*
 * Checks that naming an outlet through SettingsViewModel stores a new outlet with both names, and
 * that later calls on the same MAC address change only the custom name, clearing it on null.
 */
package fr.renrovio.anjosventilation.ui.settings

import fr.renrovio.anjosventilation.di.AppModule
import fr.renrovio.anjosventilation.repository.VentilationOutletRepository
import fr.renrovio.anjosventilation.vo.VentilationOutlet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {

    @Test
    fun namingInsertsANewOutletAndOnlyReplacesTheCustomNameOfAStoredOne() {
        val app = RuntimeEnvironment.getApplication()
        val repository = VentilationOutletRepository(AppModule().provideDatabase(app).ventilationOutletDao())
        // Emptying the table first ensures the first call finds no stored outlet.
        repository.deleteAllVentilationOutlet()
        val viewModel = SettingsViewModel(app, repository)
        val mac = "AA:BB:CC:00:00:07"

        viewModel.setNameOfVentilationOutlet("ANJOS-0007", "Salon", mac)
        assertEquals(VentilationOutlet(mac, "ANJOS-0007", "Salon"), repository.getVentilationOutlet(mac))
        // The advertised name passed here differs, yet ANJOS-0007 is kept.
        viewModel.setNameOfVentilationOutlet("renamed-advert", "Cuisine", mac)
        assertEquals(VentilationOutlet(mac, "ANJOS-0007", "Cuisine"), repository.getVentilationOutlet(mac))
        viewModel.setNameOfVentilationOutlet("renamed-advert", null, mac)
        assertEquals(VentilationOutlet(mac, "ANJOS-0007", null), repository.getVentilationOutlet(mac))
    }
}
