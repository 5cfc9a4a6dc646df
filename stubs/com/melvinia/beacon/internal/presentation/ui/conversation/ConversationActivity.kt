// Stand-in for the help-desk SDK's conversation screen (com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity, layouts ConversationBinding and ThreadItemBinding): a conversation's threads, newest first, with their HTML text and attachments, and a reply (ComposeReplyActivity) that joins them once sent.
package com.melvinia.beacon.internal.presentation.ui.conversation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.conversation.AttachmentFile
import com.melvinia.beacon.internal.data.extensions.relativeTime
import com.melvinia.beacon.internal.domain.model.ConversationThreadApi
import com.melvinia.beacon.internal.domain.model.PreviousMessageCreatedBy
import com.melvinia.beacon.internal.presentation.ui.reply.ComposeReplyActivity
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import extensions.hide
import extensions.setVisible
import java.util.Date
import strings.StringResolver
import org.koin.core.component.inject
import ui.binding.AttachmentItemBinding
import ui.binding.ConversationBinding
import ui.binding.ThreadItemBinding
import ui.extensions.renderHtml
import ui.extensions.setUrlClickListener

class ConversationActivity : BeaconActivity() {
    private val stringResolver: StringResolver by inject()
    private lateinit var binding: ConversationBinding
    private val threads = ThreadAdapter()
    private val conversationId by lazy { intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty() }
    private val reply = registerForActivityResult(ComposeReplyActivity.Contract()) { text ->
        // The sent reply is the newest thread.
        if (text != null) {
            val name = datastore.name?.takeIf { it.isNotBlank() } ?: datastore.email
            val self = PreviousMessageCreatedBy("self", name, name.take(1).uppercase())
            threads.items = listOf(ConversationThreadApi(createdAt = Date(), body = text, createdBy = self)) + threads.items
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConversationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.conversationCloseImage.contentDescription = getString(R.string.hs_beacon_close)
        binding.conversationCloseImage.setOnClickListener { finish() }
        binding.conversationOpenDraftReplyButton.hide()
        binding.conversationOpenReplyButton.setText(R.string.hs_beacon_reply)
        binding.conversationOpenReplyButton.setOnClickListener { reply.launch(conversationId) }
        binding.conversationDataView.binding.recyclerView.adapter = threads
        showConversation()
    }

    private fun showConversation() {
        val list = binding.conversationDataView
        list.showLoading()
        load({ list.showError(getString(R.string.hs_beacon_error)) { showConversation() } }) {
            val conversation = service.getConversation(conversationId)
            binding.conversationTitle.text = conversation.subject
            threads.items = conversation.threads.items
            list.showData()
        }
    }

    private fun bindThread(item: ThreadItemBinding, thread: ConversationThreadApi) {
        val author = thread.createdBy
        item.ownerImage.renderAvatar(author?.initials.orEmpty(), author?.image)
        item.ownerLabel.text = author?.name
        item.threadDate.text = thread.createdAt.relativeTime(stringResolver.locale())
        item.threadBody.text = thread.body.orEmpty()
        item.threadBody.renderHtml()
        item.threadBody.setUrlClickListener { url -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        item.unreadIndicator.hide()
        item.messagedReceived.setVisible(author?.isSelf() == true)
        item.attachmentsContainer.removeAllViews()
        thread.attachments.forEach { attachment ->
            val row = AttachmentItemBinding.inflate(layoutInflater, item.attachmentsContainer, true)
            row.attachmentFileName.text = attachment.filename
            row.attachmentItemFileSize.text = attachment.mimeType
            row.attachmentsItemDelete.hide()
            attachment.url?.let { url -> row.root.setOnClickListener { openAttachment(AttachmentFile(url, attachment.filename, attachment.mimeType)) } }
        }
    }

    private inner class ThreadAdapter : RecyclerView.Adapter<ThreadAdapter.Holder>() {
        var items: List<ConversationThreadApi> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class Holder(val item: ThreadItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ThreadItemBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.hs_beacon_item_thread, parent, false)))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) = bindThread(holder.item, items[position])
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "standin.beacon.conversation"

        fun intent(context: Context, conversationId: String): Intent =
            Intent(context, ConversationActivity::class.java).putExtra(EXTRA_CONVERSATION_ID, conversationId)
    }
}
