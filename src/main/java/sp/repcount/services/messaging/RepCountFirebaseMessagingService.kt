/*
 * Handles Firebase Cloud Messaging pushes and token refreshes. A push with a non-empty data map
 * goes to the Beacon handler when it is recognised as a Beacon notification. Otherwise its title,
 * image_url, body and click_action fields can produce a marketing notification, and its
 * message_data string is sent through CloudFunctions. Exceptions in that second path are logged,
 * not rethrown. Refreshed tokens go to Beacon.
 */
package sp.repcount.services.messaging

import logging.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvinia.beacon.Beacon
import app.di2.AppComponentHolder
import app.di2.ComponentProviders
import app.account.CloudFunctions
import beacon.BeaconNotificationHandler
import sp.repcount.services.timer.TimerNotifications

class RepCountFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Built once per service instance from the global component provider's functionsProvider.
     */
    private val messageDataHandler: CloudFunctions = with(ComponentProviders.globalComponentProvider.invoke()) {
        CloudFunctions(
            functionsProvider()
        )
    }

    private val notificationFactory: TimerNotifications = AppComponentHolder.globalComponent.timerNotifications()
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.apply {
            if(loggerCount != 0) {
                debug("Did Receive Push")
            }
        }
        val data = remoteMessage.data
        // An empty data map skips all handling, and only the base call below runs.
        if (data.isNotEmpty()) {
            val beaconNotificationHandler = BeaconNotificationHandler();
            if (BeaconNotificationHandler.isBeaconNotification(remoteMessage.data)) {
                beaconNotificationHandler.handle(this, remoteMessage.data)
            } else {
                // Check if message contains a notification payload.
                try {
                    val title: String? = data["title"]
                    val imageUrl: String? = data["image_url"]
                    val body: String? = data["body"]
                    val clickAction: String? = data["click_action"]

                    // Any one of these three fields is enough to show a notification, and missing
                    // ones pass as null. A click_action on its own shows nothing.
                    if (title != null || imageUrl != null || body != null) {

                        notificationFactory.showMarketingNotification(
                            title,
                            body,
                            imageUrl,
                            clickAction
                        )
                    } else {
                        Logger.apply {
                            if (loggerCount != 0) {
                                debug("Nothing to display for this notification.... data only")
                            }
                        }
                    }

                    // Handled whether or not a notification was shown, so a data-only push still
                    // reaches CloudFunctions.
                    val messageData: String? = data["message_data"]
                    if (messageData != null) {
                        messageDataHandler.sendMessageData(messageData)
                    }

                } catch (e: Exception) {
                    // A failure while showing or sending ends handling of this push without
                    // crashing the service. The Beacon branch lies outside this try.
                    Logger.error(e, "Failed to handle push message")
                }
            }
        }


        // Runs after the custom handling for every push, including empty ones.
        super.onMessageReceived(remoteMessage)
    }

    override fun onNewToken(deviceToken: String) {
        Logger.apply {
            if(loggerCount != 0) {
                debug("Token from messaging service $deviceToken")
            }
        }
        // Beacon receives the new token. This method sends it nowhere else.
        Beacon.setFirebaseCloudMessagingToken(deviceToken)
    }

}
