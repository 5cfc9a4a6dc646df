/*
 * Every call is a suspend function, so callers run it from a coroutine and get back a result or a
 * thrown error. Results come as the help-desk library's API model types. uploadAttachment returns
 * a file id, and sendReply takes its attachments as a list of such ids. createConversation takes
 * them as strings alongside the draft, timeline events and custom field values. List calls take a
 * page number.
 */
package app.beacon.mock

import app.conversation.AttachmentFile
import app.conversation.ConversationDraft
import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.ArticleSuggestion
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi
import com.melvinia.beacon.internal.domain.model.ConversationApi
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.CustomerStatus
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.model.BeaconUser

/**
 * The help-desk service: Docs articles, conversations with the support team, chat tokens. The calls that
 * both [MockBeaconService] and [BeaconApiClient] answer; each keeps the calls only it has.
 */
interface BeaconService {
    suspend fun getBeaconConfig(): BeaconConfigApi

    /**
     * Returns the chat token for the given id as a plain string; the anonymous variant below takes
     * no id.
     */
    suspend fun getChatToken(id: String): String

    suspend fun getAnonymousChatToken(): String

    suspend fun getConversationsCount(): Int

    /**
     * page picks one page of the user's conversations, and getConversationsCount gives their total
     * as a separate call.
     */
    suspend fun getConversations(page: Int): BeaconConversationsApi

    suspend fun getAgents(): List<BeaconAgent>

    /** Returns the new conversation's id. */
    suspend fun createConversation(draft: ConversationDraft, attachments: List<String>, timeline: List<TimelineEvent>, customFields: Map<String, String>): String

    suspend fun getConversation(id: String): ConversationApi

    /** Returns the uploaded file's id. */
    suspend fun uploadAttachment(file: AttachmentFile): String

    /**
     * Sends the user's identity and returns the customer status that the service answers with.
     */
    suspend fun identifyCustomer(user: BeaconUser): CustomerStatus

    suspend fun getCustomFields(): List<CustomField>

    /**
     * Threads of the conversation with this id, paged the same way as getConversations.
     */
    suspend fun getConversationThreads(id: String, page: Int): ConversationThreadsApi

    suspend fun sendReply(conversationId: String, text: String, attachmentIds: List<String>)

    suspend fun sendArticleFeedback(articleId: String, body: ArticleFeedbackBodyApi)

    suspend fun getArticleSuggestions(): List<ArticleSuggestion>

    /**
     * query and page together select one page of article search results.
     */
    suspend fun searchArticles(query: String, page: Int): ArticleSearchResponseApi

    suspend fun getArticle(articleId: String): ArticleDetailsApi
}
