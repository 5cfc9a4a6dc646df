/*
 * Sends each push payload to the first handler that claims it.
 */
package app.push

class PushRouter(
    private val convoPushMsgHandler: ConversationPushHandler,
    private val chatPushMsgHandler: ChatPushHandler
) : PushHandler {

    override fun handle(data: Map<String, String>): Boolean {
        // The conversation check runs before the chat check, and a payload claimed by neither
        // returns false.
        return when {
            convoPushMsgHandler.isConversation(data) -> {
                convoPushMsgHandler.handle(data)
            }

            chatPushMsgHandler.isChat(data) -> {
                chatPushMsgHandler.handle(data)
            }

            else -> false
        }
    }
}
