/*
 * Keeps the local chat database in step with the chat server. Events that come from the server or
 * are composed locally are mapped and saved with their author, attachments and unfurled media, and
 * outgoing events are sent with their stored status updated to match. processEventStatus saves
 * first and sends only for TO_UPLOAD or FAILED statuses. An event with attachments is sent by
 * uploading its first attachment, after which the local event is replaced by the server's returned
 * event.
 */
package app.chat.repository

import androidx.lifecycle.asLiveData

import com.melvinia.beacon.internal.data.local.db.AttachmentDao
import com.melvinia.beacon.internal.data.local.db.ChatEventDao
import com.melvinia.beacon.internal.data.local.db.UnfurledMediaDao
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatApiThrowable
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UnfurledMediaApi

import logging.Logger

class ChatEventRepository(
  private val chatApiClient: ChatApiClient,
  private val chatDatastore: ChatDatastore,
  private val eventDao: ChatEventDao,
  private val attachmentDao: AttachmentDao,
  private val unfurledMediaDao: UnfurledMediaDao,
  private val userRepository: UserRepository,
  private val mapper: ChatEventMapper,
) {

  fun observeChatEvents() = eventDao.observeChatEventsWithAuthor().asLiveData()

  suspend fun countRemoteMessageEvents() =
    eventDao.countRemoteMessageEvents()

  suspend fun processEventStatus(
    event: ChatEventApi,
    status: ChatEventStatus
  ) {
    // The event is stored before sending, so sendEvent's status updates and the upload's delete
    // and replace act on an existing row.
    saveEvent(event, status)
    // For example, FAILED saves and then resends, while RECEIVED only saves.
    if (isRetryable(status)) {
      sendEvent(event)
    }
  }

  suspend fun saveTypingEvent(
    event: ChatEventApi,
    status: ChatEventStatus,
    name: String,
  ) {
    val eventDB = mapper.toChatEventDB(event, status)
    // Typing events are written through their own DAO update, which carries the author name
    // directly instead of saving the author as a user; unfurled media is not stored here.
    eventDao.updateIsTypingEvent(
      id = eventDB.id,
      body = eventDB.body,
      createdAt = eventDB.createdAt,
      type = eventDB.type,
      status = eventDB.status,
      authorName = name
    )
    saveAttachments(event)
  }

  suspend fun updateEventAuthor(eventId: String, authorId: Long) =
    eventDao.updateAuthor(eventId, authorId)

  suspend fun deleteEvent(eventId: String) {
    eventDao.deleteEvent(eventId)
  }

  suspend fun deleteAllEvents() {
    eventDao.deleteAllRows()
  }

  suspend fun saveEvent(
    event: ChatEventApi,
    status: ChatEventStatus
  ) {
    event.author?.let { userRepository.saveUser(it) }

    val eventDB = mapper.toChatEventDB(event, status)
    eventDao.upsert(eventDB)

    // Typing events stop after the event row, so saveEvent stores no attachments or unfurled media
    // for them.
    if (event.type == ChatEventType.isTypingMessage) return

    saveAttachments(event)

    saveUnfurledMedia(event)
  }

  private suspend fun saveAttachments(event: ChatEventApi) {
    // A null or empty list skips the insert, so the event's last-modified marker is not touched
    // either.
    event.attachments?.takeIf { it.isNotEmpty() }?.let { attachments ->
      insertAttachments(attachments, event.id)
    }
  }

  private suspend fun saveUnfurledMedia(event: ChatEventApi) {
    event.unfurledMedia?.takeIf { it.isNotEmpty() }?.let { unfurledMedia ->
      Logger.log("saving unfurledMedia contains ${unfurledMedia.size}")
      insertUnfurledMedia(unfurledMedia, event.id)
    }
  }

  suspend fun fetchChatEvent(eventId: String) {
    val eventResponse = chatApiClient.getChatEvent(eventId)
    saveEvent(eventResponse, ChatEventStatus.RECEIVED)
  }

  /**
   * Returns the server's events without storing them.
   */
  suspend fun fetchAllChatEvents() = chatApiClient.getAllChatEvents()

  suspend fun sendEvent(event: ChatEventApi) {
    try {
      // Plain text goes through addMessage; otherwise only the first attachment is uploaded in
      // this call.
      if (event.attachments.isNullOrEmpty()) {
        chatApiClient.addMessage(chatDatastore.getChatId(), event.id, event.body)
        eventDao.updateStatus(event.id, ChatEventStatus.SENT)
      } else {
        // the upload stores the returned event itself, so no status update here
        uploadAttachment(event.id, event.attachments.first())
      }
    } catch (t: Throwable) {
      // Any failure, including one from the upload, marks the event FAILED and is rethrown, and
      // FAILED counts as retryable in processEventStatus.
      eventDao.updateStatus(event.id, ChatEventStatus.FAILED)
      throw t
    }
  }

  suspend fun hasChatEventWithId(eventId: String): Boolean =
    eventDao.countWithId(eventId) > 0

  suspend fun loadWaitingChatEvents() =
    eventDao.loadChatEventsByStatus(ChatEventStatus.WAITING_CHAT_CREATION)

  suspend fun updateLastModified(eventId: String) {
    eventDao.updateLastModified(eventId)
  }

  /**
   * Yields null when no event has the SUBJECT status.
   */
  suspend fun loadFirstSubjectEvent() =
    eventDao.loadChatEventsByStatus(ChatEventStatus.SUBJECT).firstOrNull()

  suspend fun resendEventWithAuthor(eventId: String) {
    val eventFull = eventDao.getEventWithAuthor(eventId)
    val eventApi = mapper.toChatEventApi(eventFull)
    sendEvent(eventApi)
  }

  // Replaces the local event with the one returned by the server and keeps the local file uri
  private suspend fun uploadAttachment(eventId: String, attachment: ChatAttachmentApi) {
    val chatId = chatDatastore.getChatId()
    // The server call comes first, so if it throws, the local attachment and event rows are still
    // in place when sendEvent marks the event FAILED.
    val response = chatApiClient.addAttachment(chatId, attachment)
    attachmentDao.delete(attachment.id)
    eventDao.deleteEvent(eventId)
    // The server's event is stored under its own id and attachments, replacing the deleted local
    // one.
    saveEvent(response, ChatEventStatus.SENT)
    // The server's first attachment receives the device file uri, so the stored attachment still
    // points at the local copy.
    response.attachments?.first()?.id?.let { id ->
      attachmentDao.updateLocalUri(id, attachment.localUri)
    }
  }

  private fun isRetryable(status: ChatEventStatus) = when (status) {
    ChatEventStatus.TO_UPLOAD,
    ChatEventStatus.FAILED -> true
    else -> false
  }

  private suspend fun insertAttachments(list: List<ChatAttachmentApi>, messageId: String) {
    list.map { mapper.toAttachmentDB(messageId, it) }.forEach {
      attachmentDao.insertAttachment(it)
    }
    // Last-modified is bumped once per list, after all of its rows are inserted.
    updateLastModified(messageId)
  }

  @Throws(ChatApiThrowable::class)
  suspend fun sendBeaconClosedEvent() {
    chatApiClient.sendBeaconClosedEvent()
  }

  private suspend fun insertUnfurledMedia(list: List<UnfurledMediaApi>, messageId: String) {
    list.map { mapper.toUnfurledMediaDB(messageId, it) }.forEach {
      // Unfurled media rows are upserted, unlike attachments, which use a plain insert.
      unfurledMediaDao.upsert(it)
    }
    updateLastModified(messageId)
  }
}
