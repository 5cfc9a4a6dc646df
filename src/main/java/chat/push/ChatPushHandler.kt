/*
 * Handles agent-reply pushes for the active chat. The reply's event is fetched into the local
 * repository if it is not stored yet, and then a notification is shown only when the chat screen
 * is in the background. Pushes for other chats are logged and dropped before any repository work.
 */
package chat.push

import app.chat.repository.ChatDatastore
import app.chat.repository.ChatEventRepository
import app.logging.Logger
import chat.foreground.ChatActivityForegroundStatusMonitor
import chat.notification.ChatNotificationDisplayer

class ChatPushHandler(
    private val chatNotificationDisplayer: ChatNotificationDisplayer,
    private val eventRepository: ChatEventRepository,
    private val chatActivityForegroundStatusMonitor: ChatActivityForegroundStatusMonitor,
    private val chatDatastore: ChatDatastore,
) {
    private suspend fun addEventFromPush(eventId: String) {
        // Any exception from the lookup or the fetch is logged and swallowed here, so the caller
        // still goes on to the notification step.
        runCatching {
            // Checking first skips refetching an event already stored, for example when a second
            // push arrives for the same event.
            val haveEvents = eventRepository.hasChatEventWithId(eventId)
            if (!haveEvents) {
                eventRepository.fetchChatEvent(eventId)
            } else {
                null
            }
        }
            .onFailure { Logger.error(it, "Could not add new event $eventId from push to DB") }
    }


    private fun displayIfBackground(notification: ChatPushMessage.AgentReply) {
        if (chatActivityForegroundStatusMonitor.isInForeground()) {
            Logger.info("Ignoring push message with eventId: ${notification.eventId} as chat is in foreground")
        } else {
            chatNotificationDisplayer.displayAgentReply(notification)
        }
    }

    private fun isActiveChat(chatId: String): Boolean {
        return chatId == chatDatastore.getActiveChatId()
    }

    suspend fun handleAgentReply(notification: ChatPushMessage.AgentReply) {
        if (!isActiveChat(notification.chatId)) {
            Logger.info("Ignoring AgentReply push message has it's not for the active chat")
            return
        }

        // This runs before the foreground check, so the event is stored even when no notification
        // is displayed.
        addEventFromPush(notification.eventId)
        displayIfBackground(notification)
    }
}
