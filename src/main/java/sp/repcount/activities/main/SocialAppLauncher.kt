package sp.repcount.activities.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import sp.repcount.R

/**
 * Utility class for launching social media apps (Facebook, Instagram, Twitter)
 * with fallback to web URLs when apps are not installed.
 */
abstract class SocialAppLauncher {

    /**
     * The class is abstract and all members live in the companion, so it is only used through
     * calls on the class name.
     */
    companion object {

        /**
         * Opens Facebook app or falls back to web URL.
         * @param context Android context for starting activities
         */
        fun openFacebook(context: Context) {
            val intent = buildAppIntent(
                packageName = "com.facebook.katana",
                appUri = "fb://page/${context.getString(R.string.facebook_app_id)}",
                webUri = "http://www.facebook.com/sampleapp",
                context = context
            )
            startActivitySafely(context, intent)
        }

        /**
         * Opens Instagram app or falls back to web URL.
         * @param context Android context for starting activities
         */
        fun openInstagram(context: Context) {
            val intent = buildAppIntent(
                packageName = "com.instagram.android",
                appUri = "instagram://user?username=sampleapp",
                webUri = "http://www.instagram.com/sampleapp",
                context = context
            )
            startActivitySafely(context, intent)
        }

        /**
         * Opens Twitter app or falls back to web URL.
         * @param context Android context for starting activities
         */
        fun openTwitter(context: Context) {
            val intent = buildAppIntent(
                packageName = "com.twitter.android",
                appUri = "twitter://user?screen_name=sampleapp",
                webUri = "http://www.twitter.com/sampleapp",
                context = context
            )
            startActivitySafely(context, intent)
        }

        /**
         * Builds an intent for opening a social media app or falling back to web.
         * @param packageName The Android package name of the app
         * @param appUri The deep link URI for the app
         * @param webUri The fallback web URL
         * @param context Android context for package manager access
         * @return Intent configured to open the app or web URL
         */
        private fun buildAppIntent(
            packageName: String,
            appUri: String,
            webUri: String,
            context: Context
        ): Intent {
            val packageManager = context.packageManager
            val uri = try {
                // The returned info is discarded. The call serves only as an installed check and
                // throws NameNotFoundException when the package is absent.
                packageManager.getPackageInfo(packageName, 0)
                Uri.parse(appUri)
            } catch (e: PackageManager.NameNotFoundException) {
                // The package is not installed, so the web page is opened instead of the deep
                // link.
                Uri.parse(webUri)
            }
            // No target package is set on the intent, so any app that handles the URI may open it.
            return Intent(Intent.ACTION_VIEW, uri)
        }

        /**
         * Starts an activity with the given intent, showing an error toast if it fails.
         * @param context Android context for starting activity
         * @param intent Intent to launch
         */
        private fun startActivitySafely(context: Context, intent: Intent) {
            // Only ActivityNotFoundException is caught, and any other failure from startActivity
            // reaches the caller. No new-task flag is added, so the context is expected to be able
            // to start activities as is.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // This can also fire for the web fallback when nothing on the device handles the
                // URI.
                Toast.makeText(context, R.string.error__unknown, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
