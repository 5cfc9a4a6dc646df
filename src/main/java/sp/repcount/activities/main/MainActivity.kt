/*
 * Hosts the main layout, logs when it starts with a Uri extra under the deep-link key or when it
 * receives a new intent, and plays a fade-in/fade-out pair whenever it finishes.
 */
package sp.repcount.activities.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import logging.Logger
import sp.repcount.R

class MainActivity : AppCompatActivity() {
    override fun finish() {
        super.finish()
        // Called after super.finish() so this fade pair replaces the default exit animation for
        // this activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    companion object {
        private const val K_DEEPLINK = "deepLink"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val deepLink = intent.getParcelableExtra<Uri>(K_DEEPLINK)
        if (deepLink != null) {
            Logger.info { "Deep Link Received" }
        }
    }

    override fun onNewIntent(intent: Intent) {
        Logger.info { "New intent with url ${intent?.data}" }
        super.onNewIntent(intent)
    }
}
