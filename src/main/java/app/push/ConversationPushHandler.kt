/*
 * Turns conversation-reply push payloads into a notification and displays it, returning false if
 * either step throws.
 */
package app.push

import app.logging.Logger
import app.notification.NotificationDisplayer
import com.melvinia.beacon.internal.domain.model.BeaconConversationReplyNotification
import com.melvinia.beacon.internal.domain.model.BeaconNotification

class ConversationPushHandler(private val displayer: NotificationDisplayer) : PushHandler {

    fun isConversation(data: Map<String, String>) = BeaconNotification.isConversation(data)
    override fun handle(data: Map<String, String>): Boolean {
        return try {
            val notification = BeaconConversationReplyNotification.from(data)
            displayer.display(notification)
            true
        } catch (e: RuntimeException) {
            Logger.appLogger.warn("Cannot process push payload. ${e.message}")
            false
        }
    }
}
