package conversation

import app.beacon.mock.BeaconService

/**
 * Conversations with the support team, through the help-desk service.
 */
class ConversationRepository(private val service: BeaconService) {
    suspend fun sendReply(conversationId: String, text: String, attachmentIds: List<String>) =
        service.sendReply(conversationId, text, attachmentIds)
}
