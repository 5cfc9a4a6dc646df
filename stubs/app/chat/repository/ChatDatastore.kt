// Stand-in for the help-desk SDK's chat store (app.chat.repository.ChatDatastore): the chat's id, session status and end reason, kept for the life of the app.
package app.chat.repository

import app.chat.ChatSessionManager.ChatEndReason
import app.chat.ChatSessionManager.ChatStatus

class ChatDatastore {
    @Volatile private var chatId: String = ""
    @Volatile private var status = ChatStatus.IDLE
    @Volatile private var endReason = ChatEndReason.NOT_FINISHED

    fun getChatId(): String = chatId

    fun setChatId(id: String) {
        chatId = id
    }

    /** The chat that is not finished, else none (""). */
    fun getActiveChatId(): String = if (status == ChatStatus.FINISHED) "" else chatId

    fun getStatus(): ChatStatus = status

    fun setStatus(value: ChatStatus) {
        status = value
    }

    fun getEndReason(): ChatEndReason = endReason

    fun setEndReason(value: ChatEndReason) {
        endReason = value
    }
}
