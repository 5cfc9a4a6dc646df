// Stand-in for the help-desk SDK's reply screen (com.melvinia.beacon.internal.presentation.ui.reply.ComposeReplyActivity, layout ComposeReplyBinding): a reply to a conversation, with attachments, sent to the help-desk service; the conversation screen gets the sent text back.
package com.melvinia.beacon.internal.presentation.ui.reply

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import extensions.hide
import extensions.show
import ui.binding.ComposeReplyBinding

class ComposeReplyActivity : BeaconActivity() {
    private lateinit var binding: ComposeReplyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ComposeReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar(binding.toolbar, getString(R.string.hs_beacon_reply))
        binding.beaconLoading.hide()
        binding.errorView.hide()
        binding.replyMessageInputLayout.hint = getString(R.string.hs_beacon_reply_hint)
        setUpField(binding.replyMessageInputLayout)
        val bar = binding.replyBottomBar.binding
        setUpSendButton(bar.messageSend, ::send)
        setUpAttachments(binding.attachmentContainerView, bar.addAttachment)
    }

    private fun send() {
        val text = binding.replyMessage.text.toString()
        showFieldError(binding.replyMessageInputLayout, text.isBlank(), R.string.hs_beacon_reply_error)
        if (text.isBlank()) return
        binding.errorView.hide()
        binding.beaconLoading.show()
        load({
            binding.beaconLoading.hide()
            binding.errorView.showError(getString(R.string.hs_beacon_error)) { send() }
        }) {
            val attachmentIds = attachments.map { service.uploadAttachment(it) }
            service.sendReply(intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty(), text, attachmentIds)
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_REPLY, text))
            finish()
        }
    }

    /** Opens the reply screen of a conversation; its result is the sent text, or null. */
    class Contract : ActivityResultContract<String, String?>() {
        override fun createIntent(context: Context, input: String): Intent =
            Intent(context, ComposeReplyActivity::class.java).putExtra(EXTRA_CONVERSATION_ID, input)

        override fun parseResult(resultCode: Int, intent: Intent?): String? =
            if (resultCode == Activity.RESULT_OK) intent?.getStringExtra(EXTRA_REPLY) else null
    }

    private companion object {
        const val EXTRA_CONVERSATION_ID = "standin.beacon.conversation"
        const val EXTRA_REPLY = "standin.beacon.reply"
    }
}
