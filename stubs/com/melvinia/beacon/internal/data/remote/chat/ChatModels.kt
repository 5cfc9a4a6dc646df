// Stand-in for the help-desk SDK's chat API models (com.melvinia.beacon.internal.data.remote.chat): a chat event as the chat server sends and takes it, its author, attachments and link previews, their types and statuses.
package com.melvinia.beacon.internal.data.remote.chat

import java.util.Date

@Suppress("EnumEntryName")
enum class AuthorType { customer, agent, system }

@Suppress("EnumEntryName")
enum class ChatEventType { message, isTypingMessage, lineItem, attachment, unfurledMedia }

/** Where an event stands between this device and the chat server. */
enum class ChatEventStatus { LOCAL_ONLY, WAITING_CHAT_CREATION, SUBJECT, TO_UPLOAD, FAILED, SENT, RECEIVED }

data class UserApi(
    val id: Long,
    val type: AuthorType,
    val name: String?,
    val initials: String,
    val photoUrl: String?
)

data class ChatAttachmentApi(
    val id: String,
    val filename: String,
    val url: String?,
    val mimeType: String,
    val localUri: String? = null
)

data class UnfurledMediaApi(val url: String, val title: String?, val description: String?)

data class ChatEventApi(
    val id: String,
    val type: ChatEventType,
    val content: String?,
    val author: UserApi? = null,
    val attachments: List<ChatAttachmentApi>? = null,
    val unfurledMedia: List<UnfurledMediaApi>? = null,
    val createdAt: Date = Date()
) {
    val body: String? get() = content

    fun isAuthorAnAgent() = author?.type == AuthorType.agent
}

class ChatApiThrowable(message: String) : Exception(message)
