/*
 * Keeps the chat's lifecycle status in a datastore and mirrors each change as an event on a
 * LiveData that observers reach through getState. Each transition method writes the status to the
 * datastore first and then sets the matching event, so isChatStarted and isChatActive already see
 * the new status when observers are notified. finishChat and reset also store an end reason. No
 * method checks the previous status, so any transition may follow any other. Assigning value
 * directly means these methods must run on the main thread.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.repository.ChatDatastore
import com.melvinia.beacon.internal.data.remote.chat.UserApi

class ChatSessionManager(
    private val chatDatastore: ChatDatastore
) {
    private companion object {
        /**
         * CREATED, AWAITING_AGENT and STARTED count as active, while IDLE, INITIAL, MISSING_EMAIL
         * and FINISHED do not.
         */
        private val activeStatuses = arrayOf(
            ChatStatus.CREATED,
            ChatStatus.STARTED,
            ChatStatus.AWAITING_AGENT
        )
    }

    private val state = MutableLiveData<ChatSessionEvent>()

    fun awaitAgent() {
        chatDatastore.setStatus(ChatStatus.AWAITING_AGENT)
        state.value = ChatSessionEvent.AwaitingAgent
    }

    fun startChat(agent: UserApi) {
        chatDatastore.setStatus(ChatStatus.STARTED)
        state.value = ChatSessionEvent.Started(agent)
    }

    fun finishChat(reason: ChatEndReason) {
        chatDatastore.setStatus(ChatStatus.FINISHED)
        chatDatastore.setEndReason(reason)
        state.value = ChatSessionEvent.Finished(reason)
    }

    fun createChat() {
        chatDatastore.setStatus(ChatStatus.CREATED)
        state.value = ChatSessionEvent.Created
    }

    /**
     * This is true only for STARTED. isChatActive is also true while the chat is CREATED or
     * AWAITING_AGENT.
     */
    fun isChatStarted() = chatDatastore.getStatus() == ChatStatus.STARTED

    fun isChatActive() = activeStatuses.contains(chatDatastore.getStatus())

    fun getState(): LiveData<ChatSessionEvent> = state

    fun reset() {
        chatDatastore.setStatus(ChatStatus.INITIAL)
        // Setting NOT_FINISHED here clears the reason left by an earlier finishChat, so a fresh
        // session does not carry the old end reason.
        chatDatastore.setEndReason(ChatEndReason.NOT_FINISHED)
        state.value = ChatSessionEvent.Initial
    }

    fun markMissingEmail() {
        chatDatastore.setStatus(ChatStatus.MISSING_EMAIL)
        state.value = ChatSessionEvent.MissingEmail
    }

    fun setIdle() {
        chatDatastore.setStatus(ChatStatus.IDLE)
        state.value = ChatSessionEvent.Idle
    }

    sealed class ChatSessionEvent {
        object Created : ChatSessionEvent()

        object Initial : ChatSessionEvent()

        object MissingEmail : ChatSessionEvent()

        object AwaitingAgent : ChatSessionEvent()

        object Idle : ChatSessionEvent()

        data class Started(
            val agent: UserApi
        ) : ChatSessionEvent()

        data class Finished(
            val reason: ChatEndReason
        ) : ChatSessionEvent()
    }

    enum class ChatStatus {
        IDLE,
        INITIAL,
        MISSING_EMAIL,
        CREATED,
        AWAITING_AGENT,
        STARTED,
        FINISHED
    }

    enum class ChatEndReason {
        USER_END_CHAT,
        USER_END_CHAT_UNASSIGNED,
        AGENT_END_CHAT,
        STALE_UNASSIGNED,
        STALE_USER_ACTIVITY,
        NOT_FINISHED,
        NO_AGENTS_AVAILABLE
    }
}
