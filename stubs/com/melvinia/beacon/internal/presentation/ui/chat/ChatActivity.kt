// Stand-in for the help-desk SDK's chat screen and its view model (com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity, layout ChatActivityBinding): starts a chat with the help service's chat token (ChatSessionManager), shows its events (ChatEventRepository, ChatAdapter) under the header (ChatHeaderView), sends what is typed (a message when Send is tapped, an attachment when one is picked, typing while it lasts through TypingIndicatorSender), and once the chat ends shows the rating (ChatRatingView).
package com.melvinia.beacon.internal.presentation.ui.chat

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ChatSessionManager
import app.chat.ChatSessionManager.ChatSessionEvent
import app.chat.TypingIndicatorSender
import app.chat.item.ChatAdapter
import app.chat.repository.ChatDatastore
import app.chat.repository.ChatEventMapper
import app.chat.repository.ChatEventRepository
import app.chat.repository.ChatIdGenerator
import app.conversation.AttachmentFile
import chat.foreground.ChatActivityForegroundStatusMonitor
import chat.header.ChatHeaderView
import chat.rating.ChatRatingView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvinia.beacon.internal.data.local.db.ChatEventFull
import com.melvinia.beacon.internal.data.remote.chat.AuthorType
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventApi
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.data.remote.chat.UserApi
import com.melvinia.beacon.internal.presentation.ui.image.FullScreenImageActivity
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import kotlinx.coroutines.Job
import logging.Logger
import model.Agent
import model.ChatEvent
import org.koin.core.component.inject
import ui.binding.ChatActivityBinding
import ui.binding.EndChatDialogBinding
import ui.extensions.addTypingListener

class ChatActivity : BeaconActivity() {
    lateinit var binding: ChatActivityBinding
    private val sessionManager: ChatSessionManager by inject()
    private val eventRepository: ChatEventRepository by inject()
    private val chatDatastore: ChatDatastore by inject()
    private val chatApiClient: ChatApiClient by inject()
    private val mapper: ChatEventMapper by inject()
    private val idGenerator: ChatIdGenerator by inject()
    private val typingIndicatorSender: TypingIndicatorSender by inject()
    private val foregroundMonitor: ChatActivityForegroundStatusMonitor by inject()
    private lateinit var header: ChatHeaderView
    private lateinit var rating: ChatRatingView
    private val adapter = ChatAdapter(
        messageFailToDeliverCallback = { resend(it.id) },
        onOpenAttachment = { openAttachment(AttachmentFile(it.localUri?.toString() ?: it.url, it.fileName, it.mimeType)) },
        attachmentUploadFailsListener = { resend(it.id.substringBefore('/')) },
        onImageTap = { url, _ -> startActivity(FullScreenImageActivity.intent(this, url, getString(R.string.hs_beacon_attachment), "image/*")) }
    )
    private val pickAttachment = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) sendAttachment(attachmentFile(uri))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val scenes = MotionSceneDelegate(binding)
        header = ChatHeaderView.create(this, scenes)
        rating = ChatRatingView.create(this, scenes)
        savedInstanceState?.let {
            header.restoreState(it)
            rating.restoreState(it)
        }
        header.setOnBackClickListener { finish() }
        header.setOnExitClickListener { askToEnd() }
        binding.chatHistoryRecycler.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.chatHistoryRecycler.adapter = adapter
        val composer = binding.chatBottomBar.binding
        composer.composeSend.setOnClickListener { sendMessage() }
        composer.chatAttachmentIcon.setOnClickListener { pickAttachment.launch("*/*") }
        composer.chatComposeMessageInput.addTypingListener(TYPING_DEBOUNCE_MS, ::onTyping)
        eventRepository.observeChatEvents().observe(this, ::showEvents)
        sessionManager.getState().observe(this, ::render)
        rating.getStateFlow().observe(this) { closeChat() }
        openChat()
    }

    override fun onResume() {
        super.onResume()
        foregroundMonitor.setInForeground(true)
    }

    override fun onPause() {
        foregroundMonitor.setInForeground(false)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        header.saveState(outState)
        rating.saveState(outState)
    }

    /** A new chat unless one is going on (or has ended and waits for its rating); the agents who may answer. */
    private fun openChat(): Job = load({ binding.chatMessageErrorView.showError(getString(R.string.hs_beacon_error)) { openChat() } }) {
        if (!sessionManager.isChatActive() && chatDatastore.getStatus() != ChatSessionManager.ChatStatus.FINISHED) {
            eventRepository.deleteAllEvents()
            val token = if (datastore.hasEmail()) service.getChatToken(datastore.email) else service.getAnonymousChatToken()
            chatDatastore.setChatId(chatApiClient.startChat(token))
            sessionManager.createChat()
            for (waiting in eventRepository.loadWaitingChatEvents()) {
                eventRepository.processEventStatus(mapper.toChatEventApi(waiting), ChatEventStatus.TO_UPLOAD)
            }
            sessionManager.awaitAgent()
        }
        if (chatDatastore.getStatus() == ChatSessionManager.ChatStatus.FINISHED) return@load // the header shows the chat ended
        header.onAgentsLoaded(service.getAgents().map { Agent(it.name.hashCode().toLong(), it.name, it.initials, it.image) })
    }

    private fun showEvents(events: List<ChatEventFull>) {
        adapter.submitEvents(ChatEvent.from(events))
        binding.chatHistoryRecycler.scrollToPosition(adapter.itemCount - 1)
        // The first agent who answers takes the chat.
        val agent = events.lastOrNull { it.author?.type == AuthorType.agent }?.author ?: return
        val status = chatDatastore.getStatus()
        if (status == ChatSessionManager.ChatStatus.CREATED || status == ChatSessionManager.ChatStatus.AWAITING_AGENT) {
            sessionManager.startChat(mapper.toUserApi(agent))
        } else if (status == ChatSessionManager.ChatStatus.FINISHED) {
            rating.onAgentAssigned(agentOf(mapper.toUserApi(agent))) // it ended while the screen was closed
        }
    }

    private fun agentOf(user: UserApi) = Agent(user.id, user.name, user.initials, user.photoUrl)

    private fun render(event: ChatSessionEvent) {
        when (event) {
            is ChatSessionEvent.Started -> {
                val agent = agentOf(event.agent)
                header.onAgentAssigned(agent)
                rating.onAgentAssigned(agent)
            }
            is ChatSessionEvent.Finished -> {
                header.onChatEnded()
                rating.sendScreenShown()
            }
            else -> Unit
        }
    }

    private fun sendMessage() {
        val text = binding.chatBottomBar.takeMessage()
        if (text.isEmpty()) return
        send(ChatEventApi(idGenerator.generate(), ChatEventType.message, text, CUSTOMER))
    }

    private fun sendAttachment(file: AttachmentFile) {
        val attachment = ChatAttachmentApi(idGenerator.generate(), file.fileName, null, file.mimeType, file.originalUri)
        send(ChatEventApi(idGenerator.generate(), ChatEventType.attachment, null, CUSTOMER, listOf(attachment)))
    }

    /** Before the chat exists an event waits for it; a failed one shows as not delivered. */
    private fun send(event: ChatEventApi): Job = load({ Logger.error(it, "Chat event ${event.id} not sent") }) {
        val status = if (chatDatastore.getChatId().isEmpty()) ChatEventStatus.WAITING_CHAT_CREATION else ChatEventStatus.TO_UPLOAD
        eventRepository.processEventStatus(event, status)
    }

    private fun resend(eventId: String): Job = load({ Logger.error(it, "Chat event $eventId not sent") }) {
        eventRepository.resendEventWithAuthor(eventId)
    }

    private fun onTyping(typing: Boolean) {
        if (!sessionManager.isChatActive()) return
        load({ Logger.error(it, "Typing not sent") }) {
            chatApiClient.sendTyping(chatDatastore.getChatId(), typing)
            if (typing) typingIndicatorSender.sendTypingStart() else typingIndicatorSender.sendTypingStop()
        }
    }

    /** End the chat, or only leave it (the chat goes on). */
    private fun askToEnd() {
        if (!sessionManager.isChatActive()) return finish()
        val dialog = BottomSheetDialog(this)
        val sheet = EndChatDialogBinding.inflate(layoutInflater, null, false)
        sheet.endChatDialogHeader.setText(R.string.hs_beacon_end_chat_title)
        sheet.endChatDialogEndButtonLabel.setText(R.string.hs_beacon_end_chat)
        sheet.endChatDialogHideButtonLabel.setText(R.string.hs_beacon_hide_chat)
        sheet.endChat.setOnClickListener {
            dialog.dismiss()
            chatApiClient.endChat(chatDatastore.getChatId())
            sessionManager.finishChat(
                if (sessionManager.isChatStarted()) ChatSessionManager.ChatEndReason.USER_END_CHAT
                else ChatSessionManager.ChatEndReason.USER_END_CHAT_UNASSIGNED
            )
        }
        sheet.hideChat.setOnClickListener {
            dialog.dismiss()
            load({ Logger.error(it, "Chat not told of closing") }) { eventRepository.sendBeaconClosedEvent() }
            finish()
        }
        dialog.setContentView(sheet.root)
        dialog.show()
    }

    /** The rating is over: the chat is done with, and a new one starts next time. */
    private fun closeChat() {
        sessionManager.reset()
        load({}) { eventRepository.deleteAllEvents() }
        finish()
    }

    private companion object {
        const val TYPING_DEBOUNCE_MS = 2000L
        val CUSTOMER = UserApi(0, AuthorType.customer, null, "", null)
    }
}
