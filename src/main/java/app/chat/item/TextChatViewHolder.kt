/*
 * Binds a customer text message. The text is linkified and made tappable, the root is laid out by
 * group position, and the event's status chooses between a failed state and a sent state. The
 * failed state fades in a send-failure message, sets a failed bubble and routes root taps through
 * a throttler to failsListener. The sent state clears that tap handler and hides the status. In
 * both states the background depends on whether the message is first of its group.
 */
package app.chat.item

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import com.melvinia.beacon.internal.presentation.extensions.linkifyWithoutFromHtml
import com.melvinia.beacon.ui.R
import common.StringResolver
import common.Throttler
import di.AppKoinComponent
import model.ChatMessageEvent
import org.koin.core.component.inject
import ui.binding.ChatItemCustomerTextBinding
import ui.extensions.animateFadeIn
import extensions.hide

class TextChatViewHolder(
    private val containerView: View,
    private val failsListener: (ChatMessageEvent) -> Unit
) : ChatItemViewHolder(containerView), AppKoinComponent {
    private val binding = ChatItemCustomerTextBinding.bind(containerView)

    private val presenter: StringResolver by inject()

    /**
     * Used only by onRootClick to wrap the failure callback; 1_000 is the value handed to
     * Throttler.
     */
    private val clickThrottle = Throttler(1_000)

    fun bindMessage(event: ChatMessageEvent) {
        binding.chatItemMessage.text = event.text().linkifyWithoutFromHtml()
        // Without LinkMovementMethod the link spans from linkification would display but not react
        // to taps.
        binding.chatItemMessage.movementMethod = LinkMovementMethod.getInstance()

        bindStatus(event)
    }

    private fun bindStatus(event: ChatMessageEvent) {
        // Unlike the image holder, no drawables are passed here; the bubble background is set
        // afterwards in the status branch.
        binding.chatItemRootContainer.setupViewDependingOnPreviousMessage(event.isFirstOfGroup())

        when (event.status()) {
            ChatEventStatus.FAILED -> bindFailedState(event)
            else -> bindSentBubble(event.isFirstOfGroup())
        }
    }

    private fun bindFailedState(event: ChatMessageEvent) {
        binding.chatItemRootContainer.setOnClickListener { onRootClick(event, it) }

        // The text is assigned right after the fade starts, so the animation shows the new message
        // rather than a stale one.
        binding.chatItemStatusText.animateFadeIn()
        binding.chatItemStatusText.text = presenter.messageSendFailedText()

        binding.chatItemBubble.background = if (event.isFirstOfGroup()) {
            ContextCompat.getDrawable(
                binding.chatItemRootContainer.context,
                R.drawable.hs_beacon_customer_chat_normal_bubble_failed_bg
            )
        } else {
            ContextCompat.getDrawable(
                binding.chatItemRootContainer.context,
                R.drawable.hs_beacon_customer_chat_initial_bubble_failed_bg
            )
        }
    }

    private fun bindSentBubble(firstOfGroup: Boolean) {
        // Clears the retry handler a recycled holder may have kept from a failed event.
        binding.chatItemRootContainer.setOnClickListener(null)
        binding.chatItemStatusText.hide()

        binding.chatItemBubble.background = if (firstOfGroup) {
            ContextCompat.getDrawable(
                binding.chatItemRootContainer.context,
                R.drawable.hs_beacon_customer_chat_normal_bubble_bg
            )
        } else {
            ContextCompat.getDrawable(
                binding.chatItemRootContainer.context,
                R.drawable.hs_beacon_customer_chat_initial_bubble_bg
            )
        }
    }

    private fun onRootClick(event: ChatMessageEvent, view: View) {
        // Going through clickThrottle keeps rapid repeated taps from each calling failsListener
        // directly.
        clickThrottle.run {
            failsListener(event)
        }
    }

    companion object
}
