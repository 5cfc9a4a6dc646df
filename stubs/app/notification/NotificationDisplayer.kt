// Stand-in for the help-desk SDK's conversation notifications (app.notification.NotificationDisplayer): an agent's reply to a conversation (with a Reply action) and a reply sent from it; a tap opens the conversation.
package app.notification

import android.content.Context
import android.content.Intent
import com.melvinia.beacon.internal.domain.model.BeaconConversationReplyNotification
import com.melvinia.beacon.internal.presentation.push.BeaconNotifications
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity
import com.melvinia.beacon.ui.R

class NotificationDisplayer(private val context: Context) {

    private fun openConversation(conversationId: String) =
        ConversationActivity.intent(context, conversationId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun display(notification: BeaconConversationReplyNotification) {
        val id = ("conversation" + notification.conversationId).hashCode()
        BeaconNotifications.post(
            context, id,
            BeaconNotifications.builder(context, notification.agentName, notification.body, openConversation(notification.conversationId))
                .addAction(
                    BeaconNotifications.replyAction(context, id, BeaconNotifications.ACTION_REPLY) {
                        putExtra(BeaconNotifications.EXTRA_CONVERSATION_ID, notification.conversationId)
                    }
                )
        )
    }

    fun showReplySent(notificationId: Int, conversationId: String, messageText: String) {
        BeaconNotifications.post(
            context, notificationId,
            BeaconNotifications.builder(context, context.getString(R.string.hs_beacon_reply_sent), messageText, openConversation(conversationId))
        )
    }
}
