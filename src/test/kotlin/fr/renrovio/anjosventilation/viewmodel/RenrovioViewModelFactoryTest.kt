/*
 * Checks how RenrovioViewModelFactory uses its class-keyed providers. A request for the key's
 * class, or for a supertype of it (AbstractViewModel for ScanViewModel), gets that provider's view
 * model. A class that matches nothing fails with an IllegalArgumentException naming the class. A
 * provider that throws surfaces as a RuntimeException whose cause is the thrown error.
 */
package fr.renrovio.anjosventilation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import fr.renrovio.anjosventilation.core.AbstractViewModel
import fr.renrovio.anjosventilation.db.RenrovioDb
import fr.renrovio.anjosventilation.repository.VentilationOutletRepository
import fr.renrovio.anjosventilation.ui.scan.ScanViewModel
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RenrovioViewModelFactoryTest {

    private fun provider(providers: Map<Class<out ViewModel>, Provider<ViewModel>>): ViewModelProvider {
        // A fresh store on each call makes every get reach the factory rather than return an
        // instance cached by an earlier get.
        val store = ViewModelStore()
        return ViewModelProvider(ViewModelStoreOwner { store }, RenrovioViewModelFactory(providers.toMutableMap()))
    }

    @Test
    fun buildsTheViewModelOfAnExactKeyOrOfASubtype() {
        val db = RenrovioDb.databaseBuilder(RuntimeEnvironment.getApplication()).build()
        val repository = VentilationOutletRepository(db.ventilationOutletDao())
        val providers = mapOf<Class<out ViewModel>, Provider<ViewModel>>(ScanViewModel::class.java to Provider { ScanViewModel(repository) })

        assertTrue(provider(providers).get(ScanViewModel::class.java) is ScanViewModel)
        assertTrue(provider(providers).get(AbstractViewModel::class.java) is ScanViewModel)
    }

    @Test
    fun unknownClassesAndFailingProvidersAreReported() {
        val failure = IllegalStateException("no repository")
        val providers = mapOf<Class<out ViewModel>, Provider<ViewModel>>(ScanViewModel::class.java to Provider { throw failure })

        // SettingsLikeViewModel is neither a key nor a supertype of ScanViewModel, so the factory
        // reports the class itself.
        val unknown = runCatching { provider(providers).get(SettingsLikeViewModel::class.java) }.exceptionOrNull()
        assertTrue(unknown is IllegalArgumentException)
        assertEquals("unknown model class ${SettingsLikeViewModel::class.java}", unknown!!.message)

        // The provider's exception is wrapped rather than rethrown, and the cause is that same
        // object.
        val failed = runCatching { provider(providers).get(ScanViewModel::class.java) }.exceptionOrNull()
        assertTrue(failed is RuntimeException)
        assertSame(failure, failed!!.cause)
    }

    class SettingsLikeViewModel : ViewModel()
}
