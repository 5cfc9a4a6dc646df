/*
 * Shows a customer attachment row as its file name inside a chat bubble, in either a normal or a
 * failed-upload state. bind sets the name and then picks the state from the event's status. Each
 * state rewrites the click listeners, text colour, status line and bubble background, so a
 * recycled holder keeps nothing from its previous event. Bubble shape and top spacing come from
 * the shared grouping helper.
 */
package app.chat.item

import model.AttachmentEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.ui.R
import ui.binding.ChatItemBinding
import extensions.hide
import extensions.show
import di.AppKoinComponent as KoinComponent
import org.koin.core.component.get
import org.koin.mp.KoinPlatformTools
import util.StringResolver
import util.Throttler

internal class CustomerAttachmentViewHolder(
    private val containerView: View,
    private val onOpenAttachment: (AttachmentEvent) -> Unit,
    private val attachmentUploadFailsListener: (AttachmentEvent) -> Unit,
    private val throttler: Throttler = Throttler()
) : ChatItemViewHolder(
    containerView
), KoinComponent {
    /**
     * The StringResolver is fetched from Koin only on first access, which happens the first time a
     * failed state is bound.
     */
    private val viewModelLazy = lazy(KoinPlatformTools.defaultLazyMode()) { get<StringResolver>() }

    private val viewModel by viewModelLazy

    private val binding = ChatItemBinding.bind(containerView)

    private fun updateStatusText() {
        binding.chatItemStatusText.text = with(viewModel) { attachmentUploadFailedText() }
        binding.chatItemStatusText.show()
    }

    private fun onUploadFailsClick(mediaUi: AttachmentEvent, view: View) {
        attachmentUploadFailsListener(mediaUi)
    }

    /**
     * Opening goes through throttler.throttle, while the retry callback in onUploadFailsClick is
     * invoked directly.
     */
    private fun onAttachmentClick(mediaUi: AttachmentEvent, view: View) {
        throttler.throttle { onOpenAttachment(mediaUi) }
    }

    /**
     * Only FAILED leads to the failed state; every other status value gets the normal state.
     */
    fun bind(event: AttachmentEvent) {
        binding.chatItemAttachment.fileName.text = event.fileName()

        when (event.status()) {
            ChatEventStatus.FAILED -> bindFailedState(event)
            else -> bindNormalState(event)
        }
    }

    private fun bindNormalState(mediaUi: AttachmentEvent) {
        // Hiding the status text and clearing the root listener undo the failure message and retry
        // handler that a failed binding may have left on this recycled view.
        binding.chatItemStatusText.hide()
        binding.chatItemRootContainer.setOnClickListener(null)
        binding.chatItemAttachment.fileName.setOnClickListener { view -> onAttachmentClick(mediaUi, view) }
        binding.chatItemAttachment.fileName.setTextColor(
            ContextCompat.getColor(
                binding.chatItemRootContainer.context,
                R.color.hs_beacon_text_link_color
            )
        )

        applyNormalBubble(mediaUi)
    }

    /**
     * A row grouped with the previous one gets the small (6dp) top margin and the normal bubble; a
     * row starting a group gets 16dp and the initial bubble.
     */
    private fun applyNormalBubble(mediaUi: AttachmentEvent) {
        setupViewDependingOnPreviousMessage(
            binding.chatItemRootContainer,
            mediaUi.isGroupedWithPrevious(),
            onGrouped = {
                binding.chatItemBubble.background = ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_customer_chat_normal_bubble_bg
                )
            },
            onNotGrouped = {
                binding.chatItemBubble.background = ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_customer_chat_initial_bubble_bg
                )
            }
        )
    }

    private fun bindFailedState(mediaUi: AttachmentEvent) {
        // In the failed state, both the whole row and the file name fire the upload-failure
        // callback instead of opening the attachment.
        binding.chatItemRootContainer.setOnClickListener { view -> onUploadFailsClick(mediaUi, view) }
        binding.chatItemAttachment.fileName.setOnClickListener { view -> onUploadFailsClick(mediaUi, view) }
        binding.chatItemAttachment.fileName.setTextColor(
            ContextCompat.getColor(
                binding.chatItemRootContainer.context,
                R.color.hs_beacon_chat_end_text_header_color
            )
        )
        updateStatusText()

        applyFailedBubble(mediaUi)
    }

    /**
     * Follows the same grouping rule as applyNormalBubble, using the failed-state drawables
     * instead.
     */
    private fun applyFailedBubble(mediaUi: AttachmentEvent) {
        setupViewDependingOnPreviousMessage(
            binding.chatItemRootContainer,
            mediaUi.isGroupedWithPrevious(),
            onGrouped = {
                binding.chatItemBubble.background = ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg
                )
            },
            onNotGrouped = {
                binding.chatItemBubble.background = ContextCompat.getDrawable(
                    binding.chatItemRootContainer.context,
                    R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg
                )
            }
        )
    }
}
