/*
 * Saves an agent-written chat event, fetched by id, if it is not yet stored. When the typing
 * placeholder exists, saveTypingEvent also receives the placeholder id; otherwise the event gets
 * an ordinary RECEIVED save.
 */
package chat.typing

import app.chat.repository.ChatEventRepository
import chat.typing.AgentTypingUseCase.Companion.AGENT_IS_TYPING_EVENT_ID
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus

class TypingEventHandler(
    private val eventRepository: ChatEventRepository,
    private val chatApiClient: ChatApiClient,
) {
    private suspend fun hasTypingEvent() = eventRepository.hasChatEventWithId(AGENT_IS_TYPING_EVENT_ID)
    private suspend fun isEventNotStored(eventId: String) = !eventRepository.hasChatEventWithId(eventId)

    suspend fun handleTypingEvent(eventId: String) {
        // Double negative: this returns when the event id is already stored, so duplicates never
        // trigger a fetch.
        if (!isEventNotStored(eventId)) return
        val event = chatApiClient.getChatEvent(eventId)
        if (!event.isAuthorAnAgent()) return
        if (hasTypingEvent()) {
            eventRepository.saveTypingEvent(event, ChatEventStatus.RECEIVED, AGENT_IS_TYPING_EVENT_ID)
        } else {
            eventRepository.saveEvent(event, ChatEventStatus.RECEIVED)
        }
    }
}
