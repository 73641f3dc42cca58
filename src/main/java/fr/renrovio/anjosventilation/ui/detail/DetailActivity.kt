package fr.renrovio.anjosventilation.ui.detail

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DetailActivity : Hilt_DetailActivity() {

    companion object {

        /**
         * Readers of this extra must use the same "MAC_ADDRESS" key.
         */
        private const val EXTRA_MAC_ADDRESS = "MAC_ADDRESS"

        fun getIntent(context: Context, macAddress: String): Intent {
            return Intent(context, DetailActivity::class.java).apply {
                putExtra(EXTRA_MAC_ADDRESS, macAddress)
            }
        }
    }

    override fun getDefaultFragment(): Fragment {
        return DetailFragment()
    }
}
