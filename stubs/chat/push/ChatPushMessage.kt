// Stand-in for the help-desk SDK's chat push messages (chat.push.ChatPushMessage): what a chat push tells, for the chat it names.
package chat.push

sealed class ChatPushMessage(val chatId: String) {
    /** An agent's message: the event to fetch, and its author and text for the notification. */
    open class AgentReply(chatId: String, val eventId: String, val agentName: String, val body: String) : ChatPushMessage(chatId)

    open class ChatEnded(chatId: String) : ChatPushMessage(chatId)

    /** The customer has not answered for a while. */
    open class ChatInactivity(chatId: String) : ChatPushMessage(chatId)
}
