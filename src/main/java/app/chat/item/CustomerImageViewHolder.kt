/*
 * Binds a customer-sent image attachment into a chat row. The picture loads from the event's local
 * URI when it has one, otherwise from its remote URL, using the animated loader for animated
 * events. The whole row fades in once a load succeeds. The event's status then picks one of two
 * states. In the failed state a row tap reports the event to the upload-failure callback and a
 * status message fades in; the sent state clears that handler and hides the status. Both states
 * choose a bubble background by whether the message starts a group, and image taps send the remote
 * URL and image view to the tap callback.
 */
package app.chat.item

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.ui.R
import common.ImageLoader
import common.StringResolver
import di.AppKoinComponent
import model.AttachmentEvent
import org.koin.core.component.inject
import ui.binding.ChatItemCustomerImageBinding
import ui.extensions.animateFadeIn
import extensions.hide

/**
 * Holders are reused across rows, so each bind resets the row click handler and status text left
 * by the previous event.
 */
class CustomerImageViewHolder(
    private val containerView: View,
    private val attachmentUploadFailsListener: (AttachmentEvent) -> Unit,
    private val onImageTap: (String, ImageView) -> Unit
) : ChatItemViewHolder(containerView), AppKoinComponent {

    /**
     * Resolved lazily through Koin on first use, which here happens only when a failed upload
     * needs its status text.
     */
    private val presenter: StringResolver by inject()

    private val binding = ChatItemCustomerImageBinding.bind(containerView)

    fun bindEvent(event: AttachmentEvent) {
        binding.chatItemImageCustomer.setOnClickListener { onImageClick(event, it) }
        // Cuts the picture to the view's outline shape instead of letting it draw past it.
        binding.chatItemImageCustomer.clipToOutline = true

        binding.chatItemImageCustomer.contentDescription = event.imageDescription()

        // Loading starts before the status branch, so the image appears whatever the status is.
        bindAttachment(event)

        when (event.status()) {
            ChatEventStatus.FAILED -> bindFailedState(event)
            else -> bindSentState(event)
        }
    }

    private fun bindAttachment(event: AttachmentEvent) {
        // A local URI wins whenever present; only a null one falls back to the event's image URL.
        when (val local = event.localUri()) {
            null -> loadRemoteImage(event)
            else -> loadImage(event, local)
        }
    }

    private fun bindSentState(event: AttachmentEvent) {
        // Clearing the listener matters because a recycled holder may still carry the retry
        // handler from a failed event.
        binding.chatItemRootContainer.setOnClickListener(null)
        binding.chatItemStatusText.hide()

        bindInitialBubble(event)
    }

    private fun bindInitialBubble(event: AttachmentEvent) {
        // Hands over both background setters along with the group flag; the choice between them is
        // made inside setupViewDependingOnPreviousMessage.
        binding.chatItemRootContainer.setupViewDependingOnPreviousMessage(
            isCurrentMessageFirstOfGroup = event.isFirstOfGroup(),
            initialMessageDrawable = {
                binding.chatItemBubble.background =
                    ContextCompat.getDrawable(
                        binding.chatItemRootContainer.context,
                        R.drawable.hs_beacon_customer_chat_initial_bubble_bg
                    )
            },
            normalMessageDrawable = {
                binding.chatItemBubble.background =
                    ContextCompat.getDrawable(
                        binding.chatItemRootContainer.context,
                        R.drawable.hs_beacon_customer_chat_normal_bubble_bg
                    )
            }
        )
    }

    private fun bindFailedState(attachmentEvent: AttachmentEvent) {
        // Only in the failed state does a tap on the whole row, not just the image, return the
        // event through attachmentUploadFailsListener.
        binding.chatItemRootContainer.setOnClickListener { onRootClick(attachmentEvent, it) }

        updateStatusText()
        bindFailedBubble(attachmentEvent)
    }

    private fun bindFailedBubble(event: AttachmentEvent) {
        // Same group-based choice as the sent bubble, with the failed backgrounds passed
        // positionally in the same initial-then-normal order.
        binding.chatItemRootContainer.setupViewDependingOnPreviousMessage(
            event.isFirstOfGroup(),
            {
                binding.chatItemBubble.background =
                    ContextCompat.getDrawable(
                        binding.chatItemRootContainer.context,
                        R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg
                    )
            },
            {
                binding.chatItemBubble.background =
                    ContextCompat.getDrawable(
                        binding.chatItemRootContainer.context,
                        R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg
                    )
            }
        )
    }

    /**
     * Creates a new ImageLoader around the image view on every call, choosing the animated variant
     * only when the event reports it is animated.
     */
    private fun loadImage(event: AttachmentEvent, uri: Uri) {
        if (event.isAnimated())
            ImageLoader(binding.chatItemImageCustomer).loadAnimatedFromUri(uri, ::onSuccessLoadingImage)
        else
            ImageLoader(binding.chatItemImageCustomer).loadFromUri(uri, ::onSuccessLoadingImage)
    }

    private fun loadRemoteImage(event: AttachmentEvent) {
        if (event.isAnimated())
            ImageLoader(binding.chatItemImageCustomer).loadAnimatedFromUrl(event.imageUrl(), ::onSuccessLoadingImage)
        else
            ImageLoader(binding.chatItemImageCustomer).loadFromUrl(event.imageUrl(), ::onSuccessLoadingImage)
    }

    private fun onImageClick(event: AttachmentEvent, view: View) {
        // Passes the remote URL even when the thumbnail shown was loaded from a local URI.
        onImageTap(event.imageUrl(), binding.chatItemImageCustomer)
    }

    private fun updateStatusText() {
        binding.chatItemStatusText.text = presenter.attachmentUploadFailedText()
        binding.chatItemStatusText.animateFadeIn()
    }

    private fun onRootClick(event: AttachmentEvent, view: View) {
        attachmentUploadFailsListener(event)
    }

    /**
     * Fades in itemView, the whole row, not only the image.
     */
    private fun onSuccessLoadingImage() {
        itemView.animateFadeIn()
    }
}
