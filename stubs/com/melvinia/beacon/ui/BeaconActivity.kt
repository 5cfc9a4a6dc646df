// Stand-in for the help-desk SDK's screens (com.melvinia.beacon.ui.BeaconActivity): shows what the help screen was opened with.
package com.melvinia.beacon.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.model.BeaconScreens
import com.melvinia.beacon.model.SuggestedArticle

open class BeaconActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = intent.getStringExtra(EXTRA_SCREEN) ?: BeaconScreens.DEFAULT.name
        val args = intent.getStringArrayListExtra(EXTRA_ARGS).orEmpty()
        val form = Beacon.preFilledForm
        val lines = mutableListOf("Support", "Screen: $screen")
        args.forEach { lines += "Article: $it" }
        Beacon.suggestedArticles.forEach { if (it is SuggestedArticle.SuggestedArticleWithId) lines += "Suggested article: ${it.id}" }
        if (form != null) {
            lines += "Email: ${form.email}"
            lines += "Subject: ${form.subject}"
            if (form.message.isNotEmpty()) lines += "Message: ${form.message}"
            form.attachments.forEach { lines += "Attachment: $it" }
        }
        setContentView(ScrollView(this).apply { addView(TextView(this@BeaconActivity).apply { text = lines.joinToString("\n") }) })
    }

    open fun navigateBack() {
        finish()
    }

    companion object {
        private const val EXTRA_SCREEN = "standin.beacon.screen"
        private const val EXTRA_ARGS = "standin.beacon.args"

        @JvmStatic
        fun open(context: Context) {
            open(context, BeaconScreens.DEFAULT, ArrayList())
        }

        @JvmStatic
        fun open(context: Context, screen: BeaconScreens, args: ArrayList<String>) {
            context.startActivity(
                Intent(context, BeaconActivity::class.java)
                    .putExtra(EXTRA_SCREEN, screen.name)
                    .putStringArrayListExtra(EXTRA_ARGS, args)
            )
        }
    }
}
