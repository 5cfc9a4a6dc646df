/*
 * Binds a chat row for a file sent by an agent. The file name becomes a link that hands the whole
 * event to the callback given at construction, the status text is hidden, and the bubble
 * background depends on whether another message precedes this one.
 */
package app.chat.item

import android.view.View
import androidx.core.content.ContextCompat
import com.melvinia.beacon.ui.R
import extensions.hide
import model.AttachmentEvent
import ui.binding.ChatItemBinding

/**
 * Shows a file an agent sent; tapping its name opens it.
 */
internal class FileAttachmentViewHolder(
    containerView: View,
    private val onOpenAttachment: (AttachmentEvent) -> Unit
) : ChatItemViewHolder(containerView) {

    private val binding = ChatItemBinding.bind(containerView)

    fun bind(event: AttachmentEvent) {
        binding.chatItemAttachment.fileName.text = event.fileName()
        binding.chatItemAttachment.fileName.setOnClickListener { onOpenAttachment(event) }
        binding.chatItemStatusText.hide()
        // setupViewDependingOnPreviousMessage chooses the block from hasPreviousMessage; one block
        // sets the normal agent bubble, the other the initial one.
        binding.chatItemRootContainer.setupViewDependingOnPreviousMessage(
            hasPreviousMessage = event.hasPreviousMessage,
            ifStandaloneBlock = { setBubble(R.drawable.hs_beacon_agent_chat_normal_bubble_bg) },
            standardBlock = { setBubble(R.drawable.hs_beacon_agent_chat_initial_bubble_bg) }
        )
    }

    private fun setBubble(drawable: Int) {
        // The drawable is resolved through the bubble's own context, so it follows that view's
        // theme.
        binding.chatItemBubble.background = ContextCompat.getDrawable(binding.chatItemBubble.context, drawable)
    }
}
