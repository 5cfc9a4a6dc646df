/*
 * Shows an inactivity notification only when the push is for the chat the datastore marks active
 * and the chat screen is not in the foreground; any other push is only logged.
 */
package chat.push

import app.chat.repository.ChatDatastore
import app.logging.Logger
import chat.foreground.ChatActivityForegroundStatusMonitor
import chat.notification.ChatNotificationDisplayer

class ChatInactivityHandler(
    private val chatNotificationDisplayer: ChatNotificationDisplayer,
    private val chatActivityForegroundStatusMonitor: ChatActivityForegroundStatusMonitor,
    private val chatDatastore: ChatDatastore,
) {

    /**
     * Because && short-circuits, the foreground monitor is consulted only when the push matches
     * the active chat.
     */
    private fun isChatActiveInBackground(chatId: String): Boolean {
        return chatId == chatDatastore.getActiveChatId() &&
            !chatActivityForegroundStatusMonitor.isInForeground()
    }

    fun handleChatInactivity(notification: ChatPushMessage.ChatInactivity) {
        if (isChatActiveInBackground(notification.chatId)) {
            chatNotificationDisplayer.displayChatInactivity(notification)
        } else {
            Logger.info(
                "Ignoring ChatInactivity push message for chat ${notification.chatId} " +
                    "is in foreground or for different chat"
            )
        }
    }
}
