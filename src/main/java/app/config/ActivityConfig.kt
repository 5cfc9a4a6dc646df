package app.config

import android.app.Activity

/**
 * Called by full-screen fragments when they resume, so the host activity rebuilds its options
 * menu for them.
 */
fun configureActivity(activity: Activity?) {
    activity?.invalidateOptionsMenu()
}
