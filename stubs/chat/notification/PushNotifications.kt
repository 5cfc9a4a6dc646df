// Stand-in for the help-desk SDK's chat push parsing (chat.notification: PushNotification, NotificationFactory): a chat push's data (chatId, type agent_reply with eventId, agentName, body; type chat_ended; type inactivity) as the message it is.
package chat.notification

import chat.push.ChatPushMessage
import com.melvinia.beacon.internal.domain.model.BeaconNotification

sealed interface PushNotification {
    class AgentReply(chatId: String, eventId: String, agentName: String, body: String) :
        ChatPushMessage.AgentReply(chatId, eventId, agentName, body), PushNotification

    class ChatEnded(chatId: String) : ChatPushMessage.ChatEnded(chatId), PushNotification

    class Inactivity(chatId: String) : ChatPushMessage.ChatInactivity(chatId), PushNotification

    object Unsupported : PushNotification
}

class NotificationFactory {
    /** Throws IllegalArgumentException for a chat push that lacks a field its type needs. */
    fun create(data: Map<String, String>): PushNotification {
        val chatId = requireNotNull(data[BeaconNotification.CHAT_ID]) { "No chatId" }
        return when (data["type"]) {
            "agent_reply" -> PushNotification.AgentReply(
                chatId,
                requireNotNull(data["eventId"]) { "No eventId" },
                data["agentName"].orEmpty(),
                data["body"].orEmpty()
            )
            "chat_ended" -> PushNotification.ChatEnded(chatId)
            "inactivity" -> PushNotification.Inactivity(chatId)
            else -> PushNotification.Unsupported
        }
    }
}
