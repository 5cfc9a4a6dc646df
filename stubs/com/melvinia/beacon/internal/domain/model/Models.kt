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

/** What the help desk did with the customer it was told of: an existing one was updated, or a new one made. */
enum class CustomerStatus {
    UPDATED,
    CREATED;

    fun customerExists() = this == UPDATED
}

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
    @Json(name = "uploadAttachmentStates") val attachments: List<ThreadAttachmentApi> = emptyList(),
)

/** A file that came with a thread; [url] is where it can be fetched, when the service says. */
data class ThreadAttachmentApi(
    val id: Long = 0,
    val filename: String = "",
    val mimeType: String = "",
    val url: String? = null,
)

data class ConversationThreadsApi(val items: List<ConversationThreadApi> = emptyList())

data class ConversationApi(
    val id: Long = 0,
    val subject: String? = null,
    val threads: ConversationThreadsApi = ConversationThreadsApi(),
)

// The request bodies of the help desk's HTTP API (used by app/beacon/mock/BeaconApiClient).
data class ConversationBody(
    val subject: String,
    val text: String,
    val type: String,
    val attachmentIds: List<String>,
    val channel: String,
    val timeline: List<ApiTimelineEvent>,
    val customFields: Map<String, String>,
)

data class ConversationReplyBody(val text: String, val attachmentIds: List<String>)

data class CustomerBody(
    val name: String?,
    val company: String?,
    val jobTitle: String?,
    val avatar: String?,
    val attributes: Map<String, String>,
)

data class CustomerStatusApi(val status: CustomerStatus)

/** Something the person did before writing, sent with a new conversation. */
data class TimelineEvent(val text: String, val time: Date) {
    companion object {
        fun convertTimelineEventListForApi(events: List<TimelineEvent>): List<ApiTimelineEvent> =
            events.map { ApiTimelineEvent(it.text, it.time) }
    }
}

data class ApiTimelineEvent(val text: String, val timestamp: Date)
