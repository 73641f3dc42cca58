/*
 * Activity hosting DetailFragment; getIntent starts it and stores the device MAC address in the
 * MAC_ADDRESS extra.
 */
package fr.renrovio.anjosventilation.ui.detail

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import fr.renrovio.anjosventilation.MAC_ADDRESS

@AndroidEntryPoint
class DetailActivity : Hilt_DetailActivity() {

    companion object {

        fun getIntent(context: Context, macAddress: String): Intent {
            return Intent(context, DetailActivity::class.java).apply {
                putExtra(MAC_ADDRESS, macAddress)
            }
        }
    }

    /**
     * A new fragment instance is returned on each call.
     */
    override fun getDefaultFragment(): Fragment {
        return DetailFragment()
    }
}
