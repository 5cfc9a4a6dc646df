/*
 * Shows a text event as an agent bubble with an author title and message. The bubble drawable
 * depends on whether a previous message exists and whether the event sits between others.
 */
package app.chat.item

import android.view.View
import androidx.core.content.ContextCompat
import com.melvinia.beacon.ui.R
import events.ChatTextEvent
import ui.binding.ChatEventItemBinding

internal class ChatEventViewHolder(val containerView: View) :
  ChatItemViewHolder(containerView) {

  private val binding = ChatEventItemBinding.bind(containerView)

  fun bind(event: ChatTextEvent) {
    binding.titleText.setText(event.authorName)
    binding.messageText.setText(event.text)
    bindRootContainer(event.hasPreviousMessage, event.isMiddle)
  }

  /**
   * The helper runs one of the two blocks depending on hasPreviousMessage. The standard block
   * always uses the initial-bubble drawable, while the standalone block hands off to
   * applyBubbleBackground.
   */
  private fun bindRootContainer(hasPreviousMessage: Boolean, eventInBetween: Boolean) {
    binding.chatItemRootContainer.setupViewDependingOnPreviousMessage(
      hasPreviousMessage = hasPreviousMessage,
      ifStandaloneBlock = {
        applyBubbleBackground(eventInBetween)
      },
      standardBlock = {
        binding.bubble.background =
          ContextCompat.getDrawable(
            binding.chatItemRootContainer.context,
            R.drawable.hs_beacon_agent_chat_initial_bubble_bg
          )
      }
    )
  }

  private fun applyBubbleBackground(isMiddle: Boolean) {
    // Events that sit between others get the middle drawable, and all others get the normal one.
    if (isMiddle) {
      binding.bubble.background =
        ContextCompat.getDrawable(
          binding.chatItemRootContainer.context,
          R.drawable.hs_beacon_agent_chat_middle_bubble_bg
        )
    } else {
      binding.bubble.background =
        ContextCompat.getDrawable(
          binding.chatItemRootContainer.context,
          R.drawable.hs_beacon_agent_chat_normal_bubble_bg
        )
    }
  }
}
