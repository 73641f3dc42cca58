/*
 * Hosts the scan screen: getDefaultFragment supplies a new ScanFragment, and getIntent stores a
 * flag that onCreate reads back to decide whether the action bar shows an up button.
 */
package fr.renrovio.anjosventilation.ui.scan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import fr.renrovio.anjosventilation.ARG_IS_FROM_DETAIL

@AndroidEntryPoint
class ScanActivity : Hilt_ScanActivity() {

    companion object {

        fun getIntent(context: Context, isFromDetail: Boolean): Intent =
            Intent(context, ScanActivity::class.java).apply {
                putExtra(ARG_IS_FROM_DETAIL, isFromDetail)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag defaults to false, so an intent built without getIntent shows no up button.
        if (intent.getBooleanExtra(ARG_IS_FROM_DETAIL, false)) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
        }
    }

    override fun getDefaultFragment(): Fragment = ScanFragment()
}
