/*
 * Reacts to a chat-ended push only when it is for the chat the datastore marks active, and drops
 * it otherwise. For the active chat, a notification is shown only while the chat screen is in the
 * background.
 */
package chat.push

import app.chat.ChatSessionManager
import app.chat.repository.ChatDatastore
import app.logging.Logger
import chat.foreground.ChatActivityForegroundStatusMonitor
import chat.notification.ChatNotificationDisplayer

class ChatEndedHandler(
    private val chatNotificationDisplayer: ChatNotificationDisplayer,
    private val chatActivityForegroundStatusMonitor: ChatActivityForegroundStatusMonitor,
    private val chatState: ChatSessionManager,
    private val chatDatastore: ChatDatastore,
) {
    fun handleChatEnded(chatEndedNotification: ChatPushMessage.ChatEnded) {
        val chatId = chatEndedNotification.chatId

        if (chatId != chatDatastore.getActiveChatId()) {
            Logger.info("Ignoring ChatEnded push message for chat $chatId: Not for active chat")
            return
        }

        if (chatActivityForegroundStatusMonitor.isInForeground()) {
            Logger.info("Ignoring ChatEnded push message for chat $chatId: Chat is in foreground")
        } else {
            chatNotificationDisplayer.displayChatEnded(chatEndedNotification)
        }

        // This runs whether or not a notification was shown, so an open chat screen also sees the
        // session end with the agent-ended reason.
        chatState.finishChat(ChatSessionManager.ChatEndReason.AGENT_END_CHAT)
    }
}
