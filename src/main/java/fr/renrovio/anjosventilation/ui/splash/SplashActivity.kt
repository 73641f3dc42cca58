/*
 * Shows the splash layout, then after three seconds opens the scan screen and finishes itself.
 */
package fr.renrovio.anjosventilation.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import fr.renrovio.anjosventilation.R
import fr.renrovio.anjosventilation.ui.scan.ScanActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)

        // The lifecycle scope cancels this coroutine if the activity is destroyed first, so the
        // scan screen is never opened.
        lifecycleScope.launch {
            delay(3000)
            startActivity(Intent(this@SplashActivity, ScanActivity::class.java))
            finish()
        }
    }
}
