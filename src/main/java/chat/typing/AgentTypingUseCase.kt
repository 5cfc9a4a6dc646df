/*
 * Shows and hides a local placeholder chat event marking an agent as typing. setTyping(true) maps
 * the stored user record to an author, saves the event under a fixed id as LOCAL_ONLY and restarts
 * a 2.2-second timer that deletes it. setTyping(false) cancels the timer and deletes the event at
 * once. Timer failures go to a logging handler, not to the caller.
 */
package chat.typing

import app.chat.repository.ChatEventMapper
import app.chat.repository.ChatEventRepository
import app.chat.repository.ChatRepository
import app.logger.Logger
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class AgentTypingUseCase(
    private val chatEventRepository: ChatEventRepository,
    private val chatRepository: ChatRepository,
    private val mapper: ChatEventMapper,
    ioContext: CoroutineContext = Dispatchers.IO,
    timer: Job = Job(),
) {

    private var timerJob: Job = timer
    private val exceptionHandler = TypingExceptionHandler()
    /**
     * The parent is whatever Job the context carries, and Dispatchers.IO carries none. The
     * SupervisorJob keeps one failed timer from cancelling the scope.
     */
    private val scope = CoroutineScope(ioContext + SupervisorJob(ioContext[Job]) + exceptionHandler)

    private fun buildTypingEvent(api: UserApi): ChatEventApi = ChatEventApi(
        AGENT_IS_TYPING_EVENT_ID,
        ChatEventType.isTypingMessage,
        "",
        author = api,
    )

    // Removes the local typing indicator again after a short timeout
    private suspend fun startTypingTimeout() {
        timerJob.cancel()
        timerJob = scope.launch {
            // Repeated typing signals extend the indicator: with calls at 0 ms and 1000 ms, the
            // first timer is cancelled, so deletion happens at 3200 ms.
            delay(2200)
            chatEventRepository.deleteEvent(AGENT_IS_TYPING_EVENT_ID)
        }
    }

    private suspend fun insertLocalTypingEvent() {
        // Without a stored user or a mappable author, nothing is saved and no timer starts.
        val db = chatRepository.getUserDb() ?: return
        val api = mapper.toUserApi(db, true) ?: return
        val event = buildTypingEvent(api)
        chatEventRepository.saveEvent(event, ChatEventStatus.LOCAL_ONLY)
        startTypingTimeout()
    }

    private suspend fun clearTypingEvent() {
        // Cancelling first stops a pending timer from later deleting an indicator inserted after
        // this clear.
        timerJob.cancel()
        chatEventRepository.deleteEvent(AGENT_IS_TYPING_EVENT_ID)
    }

    suspend fun setTyping(typing: Boolean) {
        if (typing) insertLocalTypingEvent() else clearTypingEvent()
    }

    class TypingExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e(exception, " AgentTypingUseCase CoroutineExceptionHandler Caught ${exception.message}")
        }
    }

    companion object {
        const val AGENT_IS_TYPING_EVENT_ID = "AGENT_IS_TYPING_EVENT_ID"
    }
}
