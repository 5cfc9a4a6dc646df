/*
 * Wraps the remote beacon service for one beacon, taking the beacon id, install id and other
 * identity values from the datastore on every call. Calls that act for the user send an
 * authorization header that is rebuilt from the datastore on each read. The article read and
 * search calls await a call result, save the response headers as cookies, and rethrow either error
 * variant. Other calls check the raw response: most throw HttpException on failure, while push
 * registration, subscription and the conversation count treat 404 as a soft result. Suggestions,
 * agents and config use absolute URLs built in the companion object.
 */
package app.beacon.mock

import storage.BeaconDatastore
import retrofit2.HttpException
import retrofit2.Response as HttpResponse
import Ha.await
import Ha.CallResult
import Ha.unwrap
import app.conversation.AttachmentFile
import app.conversation.ConversationDraft
import u8.CookiePersister
import z2.AttachmentHelper

import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.BeaconArticlesSuggestionConverter
import com.melvinia.beacon.internal.core.model.BeaconAuthType
import com.melvinia.beacon.internal.core.model.RegisterPushTokenRequestBodyApi
import com.melvinia.beacon.internal.core.model.SubscribePushRequestBodyApi
import com.melvinia.beacon.internal.data.remote.BeaconUiApiService
import com.melvinia.beacon.internal.domain.model.ApiTimelineEvent
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.ConversationBody
import com.melvinia.beacon.internal.domain.model.ConversationReplyBody
import com.melvinia.beacon.internal.domain.model.CustomerBody
import com.melvinia.beacon.internal.domain.model.CustomerStatus
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.melvinia.beacon.model.BeaconUser

import java.io.FileNotFoundException

class BeaconApiClient(private val datastore: BeaconDatastore,
                      private val uiApiService: BeaconUiApiService,
                      private val cookiePersister: CookiePersister,
                      private val attachmentHelper: AttachmentHelper,
                      private val articlesSuggestionConverter: BeaconArticlesSuggestionConverter) : BeaconService {

    private val authHeader: String
        get() {
            val authorization = StringBuilder("Beacon Email=")
            authorization.append(datastore.email)

            // Signature or DeviceId usage is determined by the authentication type and available identity
            if (datastore.getAuthType() == BeaconAuthType.basic || datastore.signature.isEmpty()) {
                authorization.append(",DeviceId=")
                authorization.append(datastore.installId)
            } else {
                authorization.append(",Signature=")
                authorization.append(datastore.signature)
            }
            return authorization.toString()
        }

    /**
     * Call this only on a failed response. It never returns true: a 404 becomes false and every
     * other code throws, so callers report "not found" as a plain false.
     */
    private fun ignoreNotFound(response: HttpResponse<*>): Boolean {
        // 404 is still valid http response, so we are ignoring this error.
        if (response.code() == 404) {
            return false
        }
        throw HttpException(response)
    }

    override suspend fun getCustomFields() =
        uiApiService.customFields(datastore.beaconId).items


    /**
     * This call is sent with the install id and no auth header. On success, cookies in the headers
     * are saved before the body is returned, and both error variants are rethrown unchanged.
     */
    override suspend fun getArticle(articleId: String): ArticleDetailsApi {
        val call = uiApiService.article(datastore.beaconId, articleId, datastore.installId)
        return when (val result = call.await()) {
            is CallResult.CallSuccess -> {
                cookiePersister.persist(result.headers)
                result.body
            }
            is CallResult.CallHttpError -> throw result.exception
            is CallResult.CallNetworkError -> throw result.exception
        }
    }


    /**
     * This follows the same await pattern as getArticle, sends no auth header, and passes the page
     * number straight through.
     */
    override suspend fun searchArticles(query: String, page: Int): ArticleSearchResponseApi {
        val call = uiApiService.search(datastore.beaconId, query, page)
        return when (val result = call.await()) {
            is CallResult.CallSuccess -> {
                cookiePersister.persist(result.headers)
                result.body
            }
            is CallResult.CallHttpError -> throw result.exception
            is CallResult.CallNetworkError -> throw result.exception
        }
    }

    /**
     * Returns true on success and false on 404, and throws for any other failing code.
     */
    suspend fun registerPushToken(pushToken: String): Boolean {
        val response = uiApiService.registerPushToken(
                authHeader,
                datastore.beaconId,
                datastore.appId,
                datastore.installId,
                RegisterPushTokenRequestBodyApi(pushToken))
        return if (!response.isSuccessful) ignoreNotFound(response) else true
    }


    /**
     * Sends an absolute URL with the beacon id filled into the format. The awaited result goes
     * through unwrap, and each item is then mapped with the converter. Unlike getArticle, no
     * cookies are saved here.
     */
    override suspend fun getArticleSuggestions() =
        uiApiService.suggestions(String.format(suggestionsUrlFormat, datastore.beaconId)).await().unwrap()
                .items
                .map(articlesSuggestionConverter::map)

    override suspend fun getConversationsCount(): Int {
        val response = uiApiService.conversationsCount(authHeader, datastore.beaconId)
        if (response.isSuccessful) {
            // A successful response with an empty body counts as 0.
            return response.body()?.count ?: 0
        } else {
            // A 404 also counts as 0 conversations, so callers cannot tell it apart from an empty
            // inbox.
            if (response.code() == 404) {
                return 0
            } else {
                throw HttpException(response)
            }
        }
    }
    
    /**
     * The service result is returned as-is, with no status check or cookie handling here.
     */
    override suspend fun getConversationThreads(conversationId: String, page: Int) =
            uiApiService.conversationThreads(authHeader, datastore.beaconId, conversationId, page)

    override suspend fun getBeaconConfig() =
            uiApiService.beacon(String.format(rootUrlFormat, datastore.beaconId))

    /**
     * Any non-success, a 404 included, throws here, unlike the push calls.
     */
    override suspend fun sendArticleFeedback(articleId: String, body: ArticleFeedbackBodyApi): Unit =
            uiApiService.articleFeedback(datastore.beaconId, articleId, datastore.installId, body).let {
                if (!it.isSuccessful) throw HttpException(it)
            }

    override suspend fun getConversations(page: Int) =
            uiApiService.conversations(authHeader, datastore.beaconId, page)
    

    /**
     * Has no result value; a failed response surfaces only as HttpException.
     */
    suspend fun markConversationThreadAsRead(conversationId: String, threadId: String): Unit =
            uiApiService.markConversationThreadAsRead(authHeader, datastore.beaconId, conversationId, threadId).let {
                if (!it.isSuccessful) throw HttpException(it)
            }
    

    suspend fun downloadThreadAttachment(conversationId: String, attachmentId: String) =
            uiApiService.downloadThreadAttachment(authHeader, datastore.beaconId, conversationId, attachmentId)

    /**
     * The attachment ids should come from earlier uploadAttachment calls. A failed reply throws
     * instead of returning a flag.
     */
    override suspend fun sendReply(conversationId: String, text: String, attachmentIds: List<String>): Unit =
            uiApiService.sendReply(authHeader, datastore.beaconId, conversationId, ConversationReplyBody(text, attachmentIds)).let {
                if (!it.isSuccessful) throw HttpException(it)
            }

    override suspend fun getConversation(conversationId: String) =
            uiApiService.conversation(authHeader, datastore.beaconId, conversationId)
    

    /**
     * Takes a full URL, so no auth header or beacon id is added.
     */
    suspend fun downloadAttachment(url: String) =
            uiApiService.downloadAttachment(url)
    

    /**
     * Returns true on success and false on 404, and throws otherwise. The install id in the body
     * ties the subscription to this device.
     */
    suspend fun subscribeToConversation(conversationId: String): Boolean =
            uiApiService.subscribeToConversation(authHeader, datastore.beaconId, conversationId, SubscribePushRequestBodyApi(datastore.installId))
                    .let { if (it.isSuccessful) true else ignoreNotFound(it) }
    

    /**
     * Only the status field of the response is returned; the rest of the body is dropped.
     */
    override suspend fun identifyCustomer(user: BeaconUser): CustomerStatus =
            uiApiService.identifyCustomer(authHeader, datastore.beaconId, CustomerBody(user.name, user.company, user.jobTitle, user.avatar, user.attributes)).status
    

    /**
     * The timeline is converted to its API form before the body is built. The new conversation's
     * id is read from the Resource-ID response header, and a successful response without that
     * header still throws HttpException.
     */
    override suspend fun createConversation(draft: ConversationDraft, attachments: List<String>, timeline: List<TimelineEvent>, customFields: Map<String, String>): String {
        val timelineApi: List<ApiTimelineEvent> = TimelineEvent.convertTimelineEventListForApi(timeline)
        val body = ConversationBody(draft.subject, draft.message, draft.type, attachments, draft.channel, timelineApi, customFields)
        val response = uiApiService.createConversation(authHeader, datastore.beaconId, body)
        return if (response.isSuccessful) response.headers()["Resource-ID"] ?: throw HttpException(response) else throw HttpException(response)
    }

    override suspend fun getChatToken(id: String): String =
            uiApiService.chatToken(authHeader, datastore.beaconId, datastore.installId, id).token
    

    @Throws(FileNotFoundException::class)
    override suspend fun uploadAttachment(attachment: AttachmentFile): String {
        // The file is sent as a multipart part under the form name "file". Reading the attachment
        // URI can raise FileNotFoundException before any request is made.
        val filePart = attachmentHelper.createPart(attachment.originalUriAsUri, attachment.mimeType, "file")
        return uiApiService.uploadAttachment(authHeader, datastore.beaconId, filePart).let {
            // The id is taken from the Resource-Id header. OkHttp header lookup ignores case, so
            // this matches the Resource-ID read in createConversation.
            if (it.isSuccessful) it.headers()["Resource-Id"] ?: throw HttpException(it) else throw HttpException(it)
        }
    }

    /**
     * Uses only the beacon and install ids, with no auth header, unlike getChatToken.
     */
    override suspend fun getAnonymousChatToken(): String =
            uiApiService.anonymousChatToken(datastore.beaconId, datastore.installId).token


    override suspend fun getAgents() =
            uiApiService.agents( String.format(agentsUrlFormat, datastore.beaconId)).items
    

    companion object {
        /**
         * Each format keeps one %s for the beacon id. For beacon id "abc", the agents format
         * becomes the base URL followed by "abc/agents", and the root format becomes the base
         * followed by "abc".
         */
        private val suggestionsUrlFormat = urlFor { "%s/docs/suggestions" }
        private val agentsUrlFormat = urlFor { "%s/agents" }
        private val rootUrlFormat = urlFor { "%s" }

        /**
         * Each lambda runs once, when the companion object is initialized, and its path is
         * appended to the fixed base.
         */
        private fun urlFor(path: () -> String): String = "https://d3hb14vkzrxvla.cloudfront.net/v1/" + path()
    }
}
