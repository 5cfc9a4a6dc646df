// Stand-in for the help-desk SDK's HTTP API (com.melvinia.beacon.internal.data.remote.BeaconUiApiService): the calls app/beacon/mock/BeaconApiClient makes. Nothing builds it here: the help screens run on MockBeaconService.
package com.melvinia.beacon.internal.data.remote

import com.melvinia.beacon.internal.core.model.ArticleDetailsApi
import com.melvinia.beacon.internal.core.model.ArticleSearchResponseApi
import com.melvinia.beacon.internal.core.model.ArticleSuggestionsResponseApi
import com.melvinia.beacon.internal.core.model.BeaconConfigApi
import com.melvinia.beacon.internal.core.model.RegisterPushTokenRequestBodyApi
import com.melvinia.beacon.internal.core.model.SubscribePushRequestBodyApi
import com.melvinia.beacon.internal.domain.model.AgentsApi
import com.melvinia.beacon.internal.domain.model.ArticleFeedbackBodyApi
import com.melvinia.beacon.internal.domain.model.BeaconConversationsApi
import com.melvinia.beacon.internal.domain.model.BeaconConversationsCountApi
import com.melvinia.beacon.internal.domain.model.ConversationApi
import com.melvinia.beacon.internal.domain.model.ConversationBody
import com.melvinia.beacon.internal.domain.model.ConversationReplyBody
import com.melvinia.beacon.internal.domain.model.ConversationThreadsApi
import com.melvinia.beacon.internal.domain.model.CustomFieldApi
import com.melvinia.beacon.internal.domain.model.CustomerBody
import com.melvinia.beacon.internal.domain.model.CustomerStatusApi
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

interface BeaconUiApiService {
    suspend fun beacon(url: String): BeaconConfigApi
    suspend fun agents(url: String): AgentsApi
    suspend fun customFields(beaconId: String): CustomFieldApi
    fun suggestions(url: String): Call<ArticleSuggestionsResponseApi>
    fun search(beaconId: String, query: String, page: Int): Call<ArticleSearchResponseApi>
    fun article(beaconId: String, articleId: String, deviceId: String): Call<ArticleDetailsApi>
    suspend fun articleFeedback(beaconId: String, articleId: String, deviceId: String, body: ArticleFeedbackBodyApi): Response<Unit>
    suspend fun registerPushToken(auth: String, beaconId: String, appId: String, deviceId: String, body: RegisterPushTokenRequestBodyApi): Response<Unit>
    suspend fun identifyCustomer(auth: String, beaconId: String, body: CustomerBody): CustomerStatusApi
    suspend fun conversationsCount(auth: String, beaconId: String): Response<BeaconConversationsCountApi>
    suspend fun conversations(auth: String, beaconId: String, page: Int): BeaconConversationsApi
    suspend fun conversation(auth: String, beaconId: String, conversationId: String): ConversationApi
    suspend fun conversationThreads(auth: String, beaconId: String, conversationId: String, page: Int): ConversationThreadsApi
    suspend fun markConversationThreadAsRead(auth: String, beaconId: String, conversationId: String, threadId: String): Response<Unit>
    suspend fun subscribeToConversation(auth: String, beaconId: String, conversationId: String, body: SubscribePushRequestBodyApi): Response<Unit>
    suspend fun createConversation(auth: String, beaconId: String, body: ConversationBody): Response<Unit>
    suspend fun sendReply(auth: String, beaconId: String, conversationId: String, body: ConversationReplyBody): Response<Unit>
    suspend fun uploadAttachment(auth: String, beaconId: String, file: MultipartBody.Part): Response<Unit>
    suspend fun downloadThreadAttachment(auth: String, beaconId: String, conversationId: String, attachmentId: String): ResponseBody
    suspend fun downloadAttachment(url: String): ResponseBody
    suspend fun chatToken(auth: String, beaconId: String, deviceId: String, id: String): ChatTokenApi
    suspend fun anonymousChatToken(beaconId: String, deviceId: String): ChatTokenApi
}

data class ChatTokenApi(val token: String)
