package app.conversation

/**
 * A message to the help desk that starts a new conversation.
 */
data class ConversationDraft(
    val subject: String,
    val message: String,
    val type: String = "email",
    val channel: String = "mobile"
)
