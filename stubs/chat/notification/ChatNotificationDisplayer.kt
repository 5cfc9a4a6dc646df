// Stand-in for the help-desk SDK's chat notifications (chat.notification.ChatNotificationDisplayer): an agent's reply (with a Reply action), the chat's end and inactivity, and a reply sent from a notification; a tap opens the chat.
package chat.notification

import android.content.Context
import android.content.Intent
import chat.push.ChatPushMessage
import com.melvinia.beacon.internal.presentation.push.BeaconNotifications
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.ui.R

class ChatNotificationDisplayer(private val context: Context) {

    private fun notificationId(chatId: String) = ("chat" + chatId).hashCode()

    private fun openChat() = Intent(context, ChatActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun displayAgentReply(notification: ChatPushMessage.AgentReply) {
        val id = notificationId(notification.chatId)
        BeaconNotifications.post(
            context, id,
            BeaconNotifications.builder(context, notification.agentName, notification.body, openChat())
                .addAction(BeaconNotifications.replyAction(context, id, BeaconNotifications.ACTION_CHAT_REPLY))
        )
    }

    fun displayChatEnded(notification: ChatPushMessage.ChatEnded) {
        BeaconNotifications.post(
            context, notificationId(notification.chatId),
            BeaconNotifications.builder(context, context.getString(R.string.hs_beacon_chat_ended), context.getString(R.string.hs_beacon_chat_ended_message), openChat())
        )
    }

    fun displayChatInactivity(notification: ChatPushMessage.ChatInactivity) {
        BeaconNotifications.post(
            context, notificationId(notification.chatId),
            BeaconNotifications.builder(context, context.getString(R.string.hs_beacon_chat_inactive), context.getString(R.string.hs_beacon_chat_inactive_message), openChat())
        )
    }

    /** The notification then shows the reply, and no Reply action. */
    fun showReplySent(notificationId: Int, messageText: String) {
        BeaconNotifications.post(
            context, notificationId,
            BeaconNotifications.builder(context, context.getString(R.string.hs_beacon_reply_sent), messageText, openChat())
        )
    }
}
