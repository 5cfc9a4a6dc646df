// Stand-in for the help-desk SDK's push handler (beacon.BeaconNotificationHandler): no help-desk server sends pushes to this device, so no payload is the SDK's own.
package beacon

import android.content.Context

class BeaconNotificationHandler {
    fun handle(context: Context, data: Map<String, String>) {}

    companion object {
        fun isBeaconNotification(data: Map<String, String>): Boolean = false
    }
}
