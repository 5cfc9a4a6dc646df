/*
 * Shows a system-authored typing message in the local chat event store. Every public send method
 * resolves a text through StringResolver and hands it to sendTypingEvent. That method builds the
 * event under one fixed id with a system author. It then either replaces the stored event with
 * that id or saves a new one, so repeated calls update one entry rather than adding a message each
 * time. Both paths mark the event LOCAL_ONLY.
 */
package app.chat

import app.chat.repository.ChatEventRepository
import app.chat.repository.ChatIdGenerator
import app.strings.StringResolver
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.melvinia.beacon.internal.presentation.extensions.initials

internal class TypingIndicatorSender(
    private val chatEventRepository: ChatEventRepository,
    private val stringResolver: StringResolver,
    private val chatIdGenerator: ChatIdGenerator
) {
    /**
     * The author always has id 1 and system type. The system user name is resolved twice, once for
     * the name and once to derive the initials.
     */
    private fun createSystemUser(): UserApi =
        UserApi(
            id = 1,
            type = AuthorType.system,
            name = stringResolver.systemUserName(),
            initials = stringResolver.systemUserName().initials(),
            photoUrl = ""
        )


    /**
     * This looks up the same fixed id that sendTypingEvent assigns, which is what lets the replace
     * branch be chosen.
     */
    private suspend fun hasTypingEvent() = chatEventRepository.hasChatEventWithId("HELP_BOT_IS_TYPING_EVENT_ID")

    private suspend fun sendTypingEvent(typingMessage: String) {

        // The typing event always uses the fixed id, so later calls find and replace it.
        val typingEvent = ChatEventApi(
            id = "HELP_BOT_IS_TYPING_EVENT_ID",
            type = ChatEventType.message,
            content = typingMessage,
            author = createSystemUser()
        )

        // An existing typing event is replaced, otherwise a new event is stored
        if (hasTypingEvent()) {
            // The lookup and the save are separate suspending calls, so the branch depends on what
            // the store held when hasTypingEvent ran.
            chatEventRepository.saveTypingEvent(
                event = typingEvent,
                status = ChatEventStatus.LOCAL_ONLY,
                name = "HELP_BOT_IS_TYPING_EVENT_ID"
            )
        } else {
            chatEventRepository.saveEvent(
                event = typingEvent,
                status = ChatEventStatus.LOCAL_ONLY
            )
        }
    }

    /**
     * The fixed-text senders differ only in which resolved string they show.
     */
    suspend fun sendTypingStart() {
        sendTypingEvent(stringResolver.typingStartText())
    }

    suspend fun sendTypingStop() {
        sendTypingEvent(stringResolver.typingStopText())
    }

    /**
     * Unlike the other senders, this text depends on the caller's input, which typingTextFor turns
     * into the message shown.
     */
    suspend fun sendTypingText(currentStringTyped: String) {
        sendTypingEvent(stringResolver.typingTextFor(currentStringTyped))
    }

    suspend fun sendTypingCancel() {
        sendTypingEvent(stringResolver.typingCancelText())
    }

    suspend fun sendTypingNotice() {
        sendTypingEvent(stringResolver.typingNoticeText())
    }

    suspend fun sendTypingFinish() {
        sendTypingEvent(stringResolver.typingFinishText())
    }

    suspend fun sendTypingIdle() {
        sendTypingEvent(stringResolver.typingIdleText())
    }
}
