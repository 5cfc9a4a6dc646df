// Stand-in for the help-desk SDK's chat list models (model: ChatEvent and its kinds, Agent): what one row of the chat shows, made from the chat database's events, with whether it follows a row of the same author.
package model

import android.net.Uri
import android.os.Parcelable
import com.melvinia.beacon.internal.data.local.db.ChatEventFull
import com.melvinia.beacon.internal.data.local.db.UserDB
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import kotlinx.parcelize.Parcelize

/** The author of a row: an agent, the help desk's system, or the customer. */
@Parcelize
data class Agent(
    val id: Long,
    val name: String?,
    val initials: String,
    val avatarUrl: String?,
    val isCustomer: Boolean = false
) : Parcelable {
    fun isFromCustomer() = isCustomer

    fun hasName() = !name.isNullOrEmpty()

    companion object {
        fun from(user: UserDB?): Agent =
            if (user == null) Agent(0, null, "", null, true)
            else Agent(user.id, user.name, user.initials, user.photoUrl, user.type == AuthorType.customer)
    }
}

sealed class ChatEvent(
    val id: String,
    val type: ChatEventType,
    val agent: Agent,
    val status: ChatEventStatus,
    val hasPreviousMessage: Boolean,
    val isMiddle: Boolean
) {
    /** The agent's typing dots stand alone. */
    val isStandalone: Boolean get() = type == ChatEventType.isTypingMessage

    fun type() = type

    fun author() = agent

    fun status() = status

    fun isFirstOfGroup() = !hasPreviousMessage

    fun isGroupedWithPrevious() = hasPreviousMessage

    fun isSameEventAs(other: ChatEvent) = javaClass == other.javaClass && id == other.id

    /** What the row shows. */
    abstract fun content(): Any

    fun isPending() = status == ChatEventStatus.TO_UPLOAD || status == ChatEventStatus.WAITING_CHAT_CREATION

    fun isDelivered() = status == ChatEventStatus.SENT || status == ChatEventStatus.RECEIVED

    companion object {
        /** The rows of [events], in order. */
        fun from(events: List<ChatEventFull>): List<ChatEvent> = events.flatMapIndexed { index, full ->
            val author = full.author?.id
            val previous = index > 0 && events[index - 1].author?.id == author
            val middle = previous && index < events.size - 1 && events[index + 1].author?.id == author
            val agent = Agent.from(full.author)
            val event = full.event
            when (event.type) {
                ChatEventType.attachment -> full.attachments.map {
                    AttachmentEvent(event.id + "/" + it.id, event.type, agent, event.status, previous, middle,
                        it.filename, it.url.orEmpty(), it.localUri?.let(Uri::parse), it.mimeType, it.filename)
                }
                else -> listOf(ChatMessageEvent(event.id, event.type, agent, event.status, previous, middle, event.body.orEmpty())) +
                    full.unfurledMedia.map {
                        ChatTextEvent(event.id + "/" + it.url, ChatEventType.unfurledMedia, agent, event.status, true, middle,
                            agent.name.orEmpty(), it.url, it.title, it.description)
                    }
            }
        }
    }
}

class ChatMessageEvent(
    id: String, type: ChatEventType, agent: Agent, status: ChatEventStatus, hasPreviousMessage: Boolean, isMiddle: Boolean,
    val text: String
) : ChatEvent(id, type, agent, status, hasPreviousMessage, isMiddle) {
    fun text() = text

    override fun content(): Any = text to status
}

/** A link's preview. */
class ChatTextEvent(
    id: String, type: ChatEventType, agent: Agent, status: ChatEventStatus, hasPreviousMessage: Boolean, isMiddle: Boolean,
    val authorName: String,
    val text: String,
    val title: String?,
    val description: String?
) : ChatEvent(id, type, agent, status, hasPreviousMessage, isMiddle) {
    fun title() = title.orEmpty()

    fun description() = description.orEmpty()

    override fun content(): Any = listOf(text, title, description)
}

class AttachmentEvent(
    id: String, type: ChatEventType, agent: Agent, status: ChatEventStatus, hasPreviousMessage: Boolean, isMiddle: Boolean,
    val fileName: String,
    val url: String,
    val localUri: Uri?,
    val mimeType: String,
    val description: String?
) : ChatEvent(id, type, agent, status, hasPreviousMessage, isMiddle) {
    /** On this device already. */
    val isDownloaded: Boolean get() = localUri != null

    fun fileName() = fileName

    fun isImage() = mimeType.startsWith("image/")

    fun isAnimated() = mimeType == "image/gif"

    fun imageUrl() = url

    fun localUri() = localUri

    fun imageDescription() = description

    override fun content(): Any = listOf(fileName, url, localUri, status)
}
