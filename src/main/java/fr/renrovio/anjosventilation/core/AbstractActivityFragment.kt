/*
 * Base for single-fragment screens: subclasses supply only getDefaultFragment(), and the toolbar's
 * up arrow ends the activity with finish() instead of navigating to a parent.
 */
package fr.renrovio.anjosventilation.core

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import fr.renrovio.anjosventilation.R

/**
 * Activity showing a toolbar above getDefaultFragment(), which receives the intent's extras as its
 * arguments.
 */
abstract class AbstractActivityFragment : AbstractActivity() {

    abstract fun getDefaultFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        setSupportActionBar(findViewById(R.id.toolbar))
        // On recreation the fragment manager restores the earlier fragment with its state, so a
        // new one is added only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, getDefaultFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
