// Stand-in for the help-desk SDK's chat repositories (app.chat.repository: UserRepository, ChatEventMapper, ChatRepository): authors into the chat database, chat events between their API and database forms, and the customer's replies from a notification.
package app.chat.repository

import com.melvinia.beacon.internal.data.local.db.AttachmentDB
import com.melvinia.beacon.internal.data.local.db.ChatDatabase
import com.melvinia.beacon.internal.data.local.db.ChatEventDB
import com.melvinia.beacon.internal.data.local.db.ChatEventFull
import com.melvinia.beacon.internal.data.local.db.UnfurledMediaDB
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UnfurledMediaApi
import com.melvinia.beacon.internal.data.remote.chat.UserApi

class UserRepository(private val db: ChatDatabase) {
    fun saveUser(user: UserApi) = db.saveUser(UserDB(user.id, user.type, user.name, user.initials, user.photoUrl))
}

class ChatEventMapper {
    fun toChatEventDB(event: ChatEventApi, status: ChatEventStatus) =
        ChatEventDB(event.id, event.body, event.createdAt, event.type, status, event.author?.id)

    fun toAttachmentDB(eventId: String, attachment: ChatAttachmentApi) =
        AttachmentDB(attachment.id, eventId, attachment.filename, attachment.url, attachment.mimeType, attachment.localUri)

    fun toUnfurledMediaDB(eventId: String, media: UnfurledMediaApi) =
        UnfurledMediaDB(eventId, media.url, media.title, media.description)

    fun toUserApi(user: UserDB): UserApi = UserApi(user.id, user.type, user.name, user.initials, user.photoUrl)

    /** Only an agent's user when [agentOnly]. */
    fun toUserApi(user: UserDB, agentOnly: Boolean): UserApi? =
        if (agentOnly && user.type != AuthorType.agent) null else toUserApi(user)

    fun toChatEventApi(full: ChatEventFull) = ChatEventApi(
        full.event.id,
        full.event.type,
        full.event.body,
        full.author?.let(::toUserApi),
        full.attachments.map { ChatAttachmentApi(it.id, it.filename, it.url, it.mimeType, it.localUri) },
        full.unfurledMedia.map { UnfurledMediaApi(it.url, it.title, it.description) },
        full.event.createdAt
    )
}

class ChatRepository(
    private val db: ChatDatabase,
    private val eventRepository: ChatEventRepository,
    private val idGenerator: ChatIdGenerator
) {
    /** The agent of the chat: the last one whose event came in. */
    fun getUserDb(): UserDB? = db.lastUserOf(AuthorType.agent)

    /** A customer's message [text] with [status]; one to upload is sent. */
    suspend fun updateEventStatus(text: String, status: ChatEventStatus) {
        val customer = UserApi(0, AuthorType.customer, null, "", null)
        eventRepository.processEventStatus(ChatEventApi(idGenerator.generate(), ChatEventType.message, text, customer), status)
    }
}
