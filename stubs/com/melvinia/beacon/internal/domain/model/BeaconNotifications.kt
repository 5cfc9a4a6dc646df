// Stand-in for the help-desk SDK's push payloads (com.melvinia.beacon.internal.domain.model: BeaconNotification, BeaconConversationReplyNotification): a help-desk push's data names the conversation (conversationId) or the chat (chatId) it is about; a conversation reply also carries its agent (agentName) and text (body).
package com.melvinia.beacon.internal.domain.model

sealed class BeaconNotification {
    companion object {
        const val CONVERSATION_ID = "conversationId"
        const val CHAT_ID = "chatId"

        fun isConversation(data: Map<String, String>) = data.containsKey(CONVERSATION_ID)

        fun isChat(data: Map<String, String>) = data.containsKey(CHAT_ID)
    }
}

data class BeaconConversationReplyNotification(
    val conversationId: String,
    val agentName: String,
    val body: String
) : BeaconNotification() {
    companion object {
        /** Throws IllegalArgumentException for a payload that lacks one of the fields. */
        fun from(data: Map<String, String>) = BeaconConversationReplyNotification(
            requireNotNull(data[CONVERSATION_ID]) { "No $CONVERSATION_ID" },
            requireNotNull(data["agentName"]) { "No agentName" },
            requireNotNull(data["body"]) { "No body" }
        )
    }
}
