// Stand-in for the help-desk SDK's chat API client (com.melvinia.beacon.internal.data.remote.chat.ChatApiClient) and the chat server behind it, which this host lacks: it keeps each chat's events in memory, takes the customer's messages and attachments (failing once the chat has ended), and records typing and the rating. It makes up no agent messages: what an agent does reaches it as the help desk's pushes announce it (agentReplied, endChat).
package com.melvinia.beacon.internal.data.remote.chat

import java.util.UUID

class ChatApiClient {

    /** One chat as the server keeps it. */
    class ChatRecord(val id: String) {
        val events = LinkedHashMap<String, ChatEventApi>()
        var ended = false
        var customerTyping = false
        var beaconClosed = false
        var rating: String? = null
        var ratingComment: String? = null
    }

    private val chats = LinkedHashMap<String, ChatRecord>()
    private var currentChatId: String? = null

    /** Starts a chat for the help service's chat [token]; the client then talks about that chat. Returns its id. */
    @Synchronized
    fun startChat(token: String): String {
        require(token.isNotBlank()) { "No chat token" }
        val chat = ChatRecord((chats.size + 1).toString())
        chats[chat.id] = chat
        currentChatId = chat.id
        return chat.id
    }

    @Synchronized
    fun chat(chatId: String): ChatRecord? = chats[chatId]

    private fun openChat(chatId: String): ChatRecord {
        val chat = chats[chatId] ?: throw ChatApiThrowable("No chat $chatId")
        if (chat.ended) throw ChatApiThrowable("Chat $chatId has ended")
        return chat
    }

    private fun currentChat(): ChatRecord =
        currentChatId?.let { chats[it] } ?: throw ChatApiThrowable("No chat started")

    @Synchronized
    fun addMessage(chatId: String, eventId: String, body: String?) {
        val chat = openChat(chatId)
        chat.events[eventId] = ChatEventApi(eventId, ChatEventType.message, body, CUSTOMER)
    }

    /** Keeps the file's event; the answer is the event as the server has it. */
    @Synchronized
    fun addAttachment(chatId: String, attachment: ChatAttachmentApi): ChatEventApi {
        val chat = openChat(chatId)
        val stored = attachment.copy(id = UUID.randomUUID().toString(), localUri = null)
        val event = ChatEventApi(UUID.randomUUID().toString(), ChatEventType.attachment, null, CUSTOMER, listOf(stored))
        chat.events[event.id] = event
        return event
    }

    @Synchronized
    fun getChatEvent(eventId: String): ChatEventApi =
        currentChat().events[eventId] ?: throw ChatApiThrowable("No event $eventId")

    @Synchronized
    fun getAllChatEvents(): List<ChatEventApi> = currentChat().events.values.toList()

    @Synchronized
    fun sendBeaconClosedEvent() {
        currentChat().beaconClosed = true
    }

    @Synchronized
    fun sendTyping(chatId: String, typing: Boolean) {
        openChat(chatId).customerTyping = typing
    }

    /** The customer's rating of an ended chat and the comment that goes with it. */
    @Synchronized
    fun sendRating(chatId: String, rating: String, comment: String) {
        val chat = chats[chatId] ?: throw ChatApiThrowable("No chat $chatId")
        chat.rating = rating
        chat.ratingComment = comment
    }

    /** An agent's event, as the help desk's push announces it. */
    @Synchronized
    fun agentReplied(chatId: String, event: ChatEventApi) {
        chats[chatId]?.events?.put(event.id, event)
    }

    /** The agent ended the chat, as the help desk's push announces it. */
    @Synchronized
    fun endChat(chatId: String) {
        chats[chatId]?.ended = true
    }

    private companion object {
        val CUSTOMER = UserApi(0, AuthorType.customer, null, "", null)
    }
}
