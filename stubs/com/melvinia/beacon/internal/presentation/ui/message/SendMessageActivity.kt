// Stand-in for the help-desk SDK's message form (com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity, layout SendMessageActivityBinding): the form the app pre-filled, its required fields (a valid email, a message), then the customer is identified (CustomerIdentifier) and the conversation created with its attachments.
package com.melvinia.beacon.internal.presentation.ui.message

import android.net.Uri
import android.os.Bundle
import app.conversation.ConversationDraft
import app.identify.CustomerIdentifier
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import extensions.Text
import extensions.hide
import extensions.setVisible
import extensions.show
import org.koin.core.component.inject
import participants.ParticipantList
import participants.ParticipantMapper
import ui.binding.SendMessageActivityBinding

class SendMessageActivity : BeaconActivity() {
    private val customerIdentifier: CustomerIdentifier by inject()
    private lateinit var binding: SendMessageActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SendMessageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar(binding.toolbar, getString(R.string.hs_beacon_send_message))
        binding.collapsingToolbar.isTitleEnabled = false
        binding.toolbarExpandedTitle.setText(R.string.hs_beacon_ask_title)
        binding.toolbarSubtitle.setText(R.string.hs_beacon_ask_subtitle)
        binding.toolbarSubtitleTwo.hide()
        binding.agentsView.renderAgents(ParticipantList(datastore.agents.map(ParticipantMapper::map)))
        binding.messageText.hide()
        binding.loadingView.hide()
        binding.errorView.hide()
        binding.messageSentView.hide()

        val form = binding.messageForm
        val config = datastore.getContactFormConfig()
        val prefilled = datastore.prefilledForm
        form.nameLayout.setVisible(config.showName)
        form.subjectLayout.setVisible(config.showSubject)
        form.nameLayout.editText?.setText(datastore.name)
        form.emailLayout.editText?.setText(prefilled.email.ifBlank { datastore.email })
        form.subjectLayout.editText?.setText(prefilled.subject)
        form.messageLayout.editText?.setText(prefilled.message)
        listOf(form.nameLayout, form.emailLayout, form.subjectLayout, form.messageLayout).forEach(::setUpField)
        prefilled.attachments.forEach { attachments += attachmentFile(Uri.parse(it)) }

        val bar = binding.bottomBar.binding
        setUpSendButton(bar.messageSend, ::send)
        bar.addAttachment.setVisible(config.allowAttachments)
        setUpAttachments(form.attachments, bar.addAttachment)
    }

    /** Both required fields are checked at once; each that is wrong shows why. */
    private fun send() {
        val form = binding.messageForm
        val email = form.emailLayout.editText?.text.toString().trim()
        val message = form.messageLayout.editText?.text.toString()
        val emailValid = Text.isValidEmail(email)
        val messageGiven = message.isNotBlank()
        showFieldError(form.emailLayout, !emailValid, R.string.hs_beacon_email_error)
        showFieldError(form.messageLayout, !messageGiven, R.string.hs_beacon_message_error)
        if (!emailValid || !messageGiven) return

        datastore.email = email
        if (form.nameLayout.isShown) datastore.name = form.nameLayout.editText?.text.toString()
        binding.errorView.hide()
        binding.loadingView.show()
        load({
            binding.loadingView.hide()
            binding.errorView.showError(getString(R.string.hs_beacon_error)) { send() }
        }) {
            customerIdentifier.identifyCustomer()
            val attachmentIds = attachments.map { service.uploadAttachment(it) }
            val draft = ConversationDraft(form.subjectLayout.editText?.text.toString(), message)
            service.createConversation(draft, attachmentIds, emptyList(), emptyMap())
            datastore.hasPreviousConversations = true
            datastore.clearPrefilledForm()
            binding.loadingView.hide()
            binding.scrollView.hide()
            binding.bottomBar.hide()
            binding.messageSentView.showEnded(getString(R.string.hs_beacon_message_sent), getString(R.string.hs_beacon_message_sent_detail, email))
        }
    }
}
