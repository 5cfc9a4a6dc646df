/*
 * Builds share and email intents. createShareIntent wraps a plain-text send in a system chooser.
 * All the email helpers go through buildEmailIntent, which finds an email app and targets it
 * directly; if none exists, it shows an error dialog and returns null. The feedback helpers fill
 * in a fixed recipient and a subject built from account or version details.
 */
package app.config

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import sp.repcount.R

class ShareIntents {
    fun createShareIntent(
        subject: String?,
        message: String,
    ): Intent {
        val sendIntent =
            Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, message)
            }

        // The chooser title is the fixed text "Text:". Callers start the returned chooser, not
        // sendIntent.
        val shareIntent = Intent.createChooser(sendIntent, "Text:")
        return shareIntent
    }

    companion object {
        /**
         * Builds an email intent (`ACTION_SEND`) with an explicit handler component taken from
         * the first matching activity, so no chooser is shown. Shows an error dialog and
         * returns null when no app can handle it.
         */
        @Suppress("DEPRECATION")
        fun buildEmailIntent(
            to: String?,
            subject: String?,
            text: String?,
            context: Context,
            uri: Uri?,
            type: String?,
        ): Intent? {
            // The mailto SENDTO form is used only for the lookup below, so that only apps that
            // handle email addresses match. Each extra is added only when its argument is
            // non-null.
            val emailIntent =
                Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
                    to?.let { putExtra(Intent.EXTRA_EMAIL, arrayOf(it)) }
                    text?.let { putExtra(Intent.EXTRA_TEXT, it) }
                }
            val capacity = PackageManager.MATCH_ALL
            // When nothing matches, a dialog is shown on this context, so the context must be able
            // to host a dialog, such as an activity.
            val pics = context.packageManager.queryIntentActivities(emailIntent, capacity)
            if (pics.size == 0) {
                // inform user
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.error__email_not_available_title)
                    .setMessage(R.string.error__email_not_available_description)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
                return null
            }

            val packageName = pics[0].activityInfo.packageName
            val name = pics[0].activityInfo.name

            // The same intent is switched to ACTION_SEND and pinned to the first matching
            // activity's component, so it opens that app directly. The read permission lets that
            // app open an attached uri.
            val intent = emailIntent.apply {
                action = Intent.ACTION_SEND
                component = ComponentName(packageName, name)
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            uri?.let { intent.putExtra(Intent.EXTRA_STREAM, it) }
            type?.let { intent.type = it }
            return intent
        }

        fun createSubscriptionFailureIntent(context: Context): Intent? {
            // When no user is signed in, the account part of the subject is empty.
            val sub = FirebaseAuth.getInstance().currentUser?.email ?: ""
            return buildEmailIntent(
                to = "feedback@app.example",
                subject = "Failed to verify subscription for Account: $sub",
                text = null,
                context = context,
                uri = null,
                type = null,
            )
        }

        fun createTitledFeedbackIntent(
            context: Context,
            title: String,
        ): Intent? {
            // The body carries the current user's uid. For example, a title of "Bug" with version
            // "1.2" gives the subject "Bug:1.2".
            val email = FirebaseAuth.getInstance().currentUser?.uid ?: ""
            return buildEmailIntent(
                to = "feedback@app.example",
                subject = title + ":" + getAppVersionName(context),
                text = "Please help me out! Account: $email",
                context = context,
                uri = null,
                type = null,
            )
        }

        /**
         * The arguments are positional: recipient, then a subject with the version appended, then
         * no text, uri or type.
         */
        fun createFeedbackIntent(context: Context): Intent? =
            buildEmailIntent(
                "feedback@app.example",
                "RepCount feedback Android:" + getAppVersionName(context),
                null,
                context,
                null,
                null,
            )
    }
}
