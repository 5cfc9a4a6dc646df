// Stand-in for the help-desk SDK's push handler (beacon.BeaconNotificationHandler): takes the pushes that name a help-desk conversation or chat (conversationId, chatId) and hands them to the project's PushRouter. The help desk is in process here, so what a chat push announces (an agent's message, the chat's end) is first recorded by the chat server stand-in, as the help desk would have recorded it before pushing.
package beacon

import android.content.Context
import app.push.PushRouter
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.melvinia.beacon.internal.domain.model.BeaconNotification
import com.melvinia.beacon.internal.presentation.extensions.initials
import di.SdkKoin

class BeaconNotificationHandler {
    fun handle(context: Context, data: Map<String, String>) {
        SdkKoin.start(context)
        if (!BeaconNotification.isConversation(data)) recordAgentSide(SdkKoin.koin.get(), data)
        SdkKoin.koin.get<PushRouter>().handle(data)
    }

    private fun recordAgentSide(server: ChatApiClient, data: Map<String, String>) {
        val chatId = data[BeaconNotification.CHAT_ID] ?: return
        when (data["type"]) {
            "agent_reply" -> {
                val eventId = data["eventId"] ?: return
                val name = data["agentName"].orEmpty()
                val agent = UserApi(data["agentId"]?.toLongOrNull() ?: name.hashCode().toLong(), AuthorType.agent, name, name.initials(), null)
                server.agentReplied(chatId, ChatEventApi(eventId, ChatEventType.message, data["body"].orEmpty(), agent))
            }
            "chat_ended" -> server.endChat(chatId)
        }
    }

    companion object {
        fun isBeaconNotification(data: Map<String, String>): Boolean =
            BeaconNotification.isConversation(data) || BeaconNotification.isChat(data)
    }
}
