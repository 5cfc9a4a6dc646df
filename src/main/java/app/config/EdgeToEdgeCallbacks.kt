/*
 * Only activity creation does anything here; the other lifecycle hooks are empty bodies that the
 * interface requires. The callbacks affect only activities created after they are registered with
 * the Application.
 */
package app.config

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.signin.InitActivity
import timber.log.Timber

/**
 * Logs created activities and, on Android 11 and newer, makes the status bar transparent.
 * The init and main screens also get a transparent navigation bar and draw edge to edge.
 */
class EdgeToEdgeCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        // Skips building the activity's string when no Timber tree is planted, because no log
        // would be written.
        if (Timber.treeCount != 0) {
            Timber.d(activity.toString())
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.statusBarColor =
                ContextCompat.getColor(activity, android.R.color.transparent)
        }

        // Only these two screens turn off system window fitting, so their layouts draw behind the
        // status and navigation bars and must apply insets themselves. Other activities keep their
        // default navigation bar colour and fitting.
        if ((activity is InitActivity || activity is MainActivity) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        ) {
            activity.window.navigationBarColor =
                ContextCompat.getColor(activity, android.R.color.transparent)
            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
