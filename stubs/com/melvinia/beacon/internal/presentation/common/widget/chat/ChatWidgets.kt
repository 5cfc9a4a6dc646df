// Stand-in for the help-desk SDK's chat composer widgets (com.melvinia.beacon.internal.presentation.common.widget.chat: ChatComposerBottomBar, ChatMessageEditText) that the chat screen's layouts hold: the bar (ComposerChatBottomBarBinding) whose Send button is on only while there is text to send.
package com.melvinia.beacon.internal.presentation.common.widget.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import com.melvinia.beacon.ui.R
import extensions.hide
import ui.binding.ComposerChatBottomBarBinding

class ChatMessageEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs)

class ChatComposerBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val binding = ComposerChatBottomBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.chatComposeMessageInput.hint = context.getString(R.string.hs_beacon_chat_message_hint)
        binding.chatAttachmentIcon.contentDescription = context.getString(R.string.hs_beacon_attachment)
        binding.chatComposeProgress.hide()
        binding.composeSend.isEnabled = false
        binding.chatComposeMessageInput.doAfterTextChanged { binding.composeSend.isEnabled = !it.isNullOrBlank() }
    }

    /** The text typed, which then leaves the field; blank text stays and is no message (""). */
    fun takeMessage(): String {
        val text = binding.chatComposeMessageInput.text.toString().trim()
        if (text.isNotEmpty()) binding.chatComposeMessageInput.text = null
        return text
    }
}
