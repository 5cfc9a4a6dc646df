// Stand-in for the help-desk SDK's messaging models (com.melvinia.beacon.internal.domain.model): the JSON the help-desk service answers with.
package com.melvinia.beacon.internal.domain.model

import com.squareup.moshi.Json
import java.util.Date

data class TokenApi(val token: String? = null)

data class BeaconAgent(
    val name: String = "",
    val initials: String = "",
    val image: String? = null,
)

data class AgentsApi(val items: List<BeaconAgent> = emptyList())

data class CustomField(
    val id: Int = 0,
    val name: String = "",
    val type: String = "",
    val required: Boolean = false,
)

data class CustomFieldApi(val items: List<CustomField> = emptyList())

enum class CustomerStatus { UPDATED }

data class ArticleFeedbackBodyApi(val helpful: Boolean)

data class BeaconConversationsCountApi(val count: Int = 0)

/** Who wrote a thread: "customer" or "self" is the person using the app, "user" an agent. */
data class PreviousMessageCreatedBy(
    val type: String = "",
    val name: String = "",
    val initials: String = "",
    val image: String? = null,
) {
    fun isSelf() = type == "customer" || type == "self"
}

data class ConversationThreadPreviewApi(
    val preview: String? = null,
    val createdAt: Date,
    val createdBy: PreviousMessageCreatedBy? = null,
    val customerViewed: Boolean? = null,
)

data class ConversationPreviewApi(
    val id: Long = 0,
    val threadCount: Int = 0,
    val subject: String? = null,
    val firstThread: ConversationThreadPreviewApi? = null,
    val lastThread: ConversationThreadPreviewApi? = null,
    @Json(name = "participants") val agents: List<BeaconAgent> = emptyList(),
)

data class BeaconConversationsApi(val items: List<ConversationPreviewApi> = emptyList())

data class ConversationThreadApi(
    val id: Long = 0,
    val createdAt: Date,
    val body: String? = null,
    val createdBy: PreviousMessageCreatedBy? = null,
)

data class ConversationThreadsApi(val items: List<ConversationThreadApi> = emptyList())

data class ConversationApi(
    val id: Long = 0,
    val subject: String? = null,
    val threads: ConversationThreadsApi = ConversationThreadsApi(),
)
