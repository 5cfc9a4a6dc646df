// Stand-in for the help-desk SDK's chat-screen monitor (chat.foreground.ChatActivityForegroundStatusMonitor): whether the chat screen is the one in front; the chat screen tells it.
package chat.foreground

class ChatActivityForegroundStatusMonitor {
    @Volatile
    private var inForeground = false

    fun setInForeground(value: Boolean) {
        inForeground = value
    }

    fun isInForeground() = inForeground
}
