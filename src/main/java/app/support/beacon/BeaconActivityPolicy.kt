/*
 * Decides per Beacon activity type whether to show for it, and handles back by navigating back
 * every time.
 */
package app.support.beacon

import storage.BeaconDatastore
import com.melvinia.beacon.internal.presentation.ui.home.HomeActivity
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity
import com.melvinia.beacon.ui.BeaconActivity

class BeaconActivityPolicy(private val datastore: BeaconDatastore) {

    /**
     * Send-message screens need docs or chat enabled in the datastore; the home screen gets false
     * and any other activity true.
     */
    fun shouldShowFor(currentActivity: BeaconActivity) = when (currentActivity) {
        is SendMessageActivity -> datastore.isDocsEnabled() || datastore.getChatConfig().enabled

        // Not shown on the home screen
        is HomeActivity -> false

        else -> true
    }

    fun handleBack(currentActivity: BeaconActivity): Boolean {
        currentActivity.navigateBack()
        return true
    }
}
