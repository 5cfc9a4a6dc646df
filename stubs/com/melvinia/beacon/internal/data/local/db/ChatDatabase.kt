// Stand-in for the help-desk SDK's chat database (com.melvinia.beacon.internal.data.local.db: its rows and ChatEventDao, AttachmentDao, UnfurledMediaDao, a Room database there): the same rows kept in memory for the life of the app, observable as a Flow that gives the whole list again after each change.
package com.melvinia.beacon.internal.data.local.db

import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

data class UserDB(val id: Long, val type: AuthorType, val name: String?, val initials: String, val photoUrl: String?)

data class ChatEventDB(
    val id: String,
    val body: String?,
    val createdAt: Date,
    val type: ChatEventType,
    val status: ChatEventStatus,
    val authorId: Long?,
    val lastModified: Long = System.currentTimeMillis()
)

data class AttachmentDB(val id: String, val eventId: String, val filename: String, val url: String?, val mimeType: String, val localUri: String?)

data class UnfurledMediaDB(val eventId: String, val url: String, val title: String?, val description: String?)

/** An event with its author, attachments and link previews. */
data class ChatEventFull(
    val event: ChatEventDB,
    val author: UserDB?,
    val attachments: List<AttachmentDB>,
    val unfurledMedia: List<UnfurledMediaDB>
)

/** The tables. Each change bumps [version], which the observed lists follow. */
class ChatDatabase {
    internal val events = LinkedHashMap<String, ChatEventDB>()
    internal val users = LinkedHashMap<Long, UserDB>()
    internal val attachments = LinkedHashMap<String, AttachmentDB>()
    internal val unfurledMedia = LinkedHashMap<Pair<String, String>, UnfurledMediaDB>()
    private val version = MutableStateFlow(0)

    internal fun <T> write(block: ChatDatabase.() -> T): T = synchronized(this) { block() }.also { version.value++ }

    internal fun <T> read(block: ChatDatabase.() -> T): T = synchronized(this) { block() }

    internal fun full(event: ChatEventDB) = ChatEventFull(
        event,
        event.authorId?.let { users[it] },
        attachments.values.filter { it.eventId == event.id },
        unfurledMedia.values.filter { it.eventId == event.id }
    )

    /**
     * The list is rebuilt in the collector's own context each time the version changes. Room runs
     * the query behind an observed Flow on its own query executor instead.
     */
    internal fun observe(): Flow<List<ChatEventFull>> =
        version.map { read { events.values.sortedBy { it.createdAt }.map(::full) } }

    fun saveUser(user: UserDB) = write { users[user.id] = user }

    fun getUser(id: Long): UserDB? = read { users[id] }

    fun lastUserOf(type: AuthorType): UserDB? = read { users.values.lastOrNull { it.type == type } }
}

/**
 * Each suspend function here does its read or write at once on the calling thread, under the
 * database lock, and never suspends. Room runs suspend DAO calls on its own executor instead.
 */
class ChatEventDao(private val db: ChatDatabase) {
    fun observeChatEventsWithAuthor(): Flow<List<ChatEventFull>> = db.observe()

    /** Messages the server has (sent or received). */
    suspend fun countRemoteMessageEvents(): Int = db.read {
        events.values.count { it.type == ChatEventType.message && (it.status == ChatEventStatus.SENT || it.status == ChatEventStatus.RECEIVED) }
    }

    /** The typing event stored under [authorName] takes the given event's place: its id, text, time, type and status. */
    suspend fun updateIsTypingEvent(
        id: String,
        body: String?,
        createdAt: Date,
        type: ChatEventType,
        status: ChatEventStatus,
        authorName: String
    ) = db.write {
        val typing = events.remove(authorName) ?: return@write
        events[id] = typing.copy(id = id, body = body, createdAt = createdAt, type = type, status = status, lastModified = System.currentTimeMillis())
    }

    suspend fun updateAuthor(eventId: String, authorId: Long) = db.write {
        events[eventId]?.let { events[eventId] = it.copy(authorId = authorId) }
    }

    suspend fun deleteEvent(eventId: String) = db.write {
        events.remove(eventId)
        attachments.values.removeAll { it.eventId == eventId }
        unfurledMedia.values.removeAll { it.eventId == eventId }
    }

    suspend fun deleteAllRows() = db.write {
        events.clear()
        attachments.clear()
        unfurledMedia.clear()
    }

    suspend fun upsert(event: ChatEventDB) = db.write { events[event.id] = event }

    suspend fun updateStatus(eventId: String, status: ChatEventStatus) = db.write {
        events[eventId]?.let { events[eventId] = it.copy(status = status, lastModified = System.currentTimeMillis()) }
    }

    suspend fun countWithId(eventId: String): Int = db.read { if (events.containsKey(eventId)) 1 else 0 }

    suspend fun loadChatEventsByStatus(status: ChatEventStatus): List<ChatEventFull> =
        db.read { events.values.filter { it.status == status }.map(::full) }

    suspend fun updateLastModified(eventId: String) = db.write {
        events[eventId]?.let { events[eventId] = it.copy(lastModified = System.currentTimeMillis()) }
    }

    suspend fun getEventWithAuthor(eventId: String): ChatEventFull =
        db.read { events[eventId]?.let(::full) } ?: throw NoSuchElementException("No chat event $eventId")
}

class AttachmentDao(private val db: ChatDatabase) {
    suspend fun insertAttachment(attachment: AttachmentDB) = db.write { attachments[attachment.id] = attachment }

    suspend fun delete(id: String) = db.write { attachments.remove(id) }

    suspend fun updateLocalUri(id: String, localUri: String?) = db.write {
        attachments[id]?.let { attachments[id] = it.copy(localUri = localUri) }
    }
}

class UnfurledMediaDao(private val db: ChatDatabase) {
    suspend fun upsert(media: UnfurledMediaDB) = db.write { unfurledMedia[media.eventId to media.url] = media }
}
