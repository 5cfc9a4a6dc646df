/*
 * Shows an agent's chat message, or animated loading dots when the event is a typing indicator. It
 * also shows the author's name and avatar and a bubble whose drawable depends on where the event
 * falls in a run of messages. bind fills the content first, then the author, then the container,
 * and the container step can hide the name and avatar that were just set. The adapter calls
 * stopLoadingDots when the view is recycled.
 */
package app.chat.item

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.internal.presentation.extensions.linkifyWithoutFromHtml
import com.melvinia.beacon.ui.R
import events.Agent
import events.ChatMessageEvent
import ui.binding.TextMessageItemBinding
import ui.extensions.animateIn
import extensions.hide
import ui.extensions.makeInvisible
import ui.extensions.setAnimatedVector
import extensions.show
import ui.extensions.stopAnimation

internal class TextMessageViewHolder(val containerView: View) :
  ChatItemViewHolder(containerView) {
  private val binding = TextMessageItemBinding.bind(containerView)

  fun bind(event: ChatMessageEvent) {
    // A typing event shows only the dots, and any other event stops them, since a recycled holder
    // may still be animating.
    if (event.type == ChatEventType.isTypingMessage) {
      showLoadingDots()
    } else {
      bindMessageText(event.text)
    }
    bindAuthor(event.agent)
    bindRootContainer(event)
  }

  private fun bindRootContainer(event: ChatMessageEvent) {
    // Standalone events skip the previous-message check and only show the avatar and play the
    // entry animation.
    if (event.isStandalone) {
      binding.chatItemAuthorAvatar.show()
      binding.chatItemRootContainer.animateIn(offset = 0)
    } else {
      binding.chatItemRootContainer.setupViewDependingOnPreviousMessage(
        hasPreviousMessage = event.hasPreviousMessage,
        ifStandaloneBlock = {
          applyMiddleBubble(event.isMiddle)
        },
        standardBlock = {
          applyBubbleBackground(event.isMiddle)
        }
      )
    }
  }

  private fun bindMessageText(messageText: String) {
    binding.chatItemLoadingDots.stopAnimation(true)
    binding.chatItemMessage.show()
    // LinkMovementMethod is needed for the linkified spans to react to taps.
    binding.chatItemMessage.text = messageText.linkifyWithoutFromHtml()
    binding.chatItemMessage.movementMethod = LinkMovementMethod.getInstance()
  }

  private fun bindAuthor(agent: Agent) {
    // With a name, only the initials are rendered, and without one the avatar URL is tried as
    // well.
    if (agent.hasName()) {
      bindAuthorName(agent)
    } else {
      binding.chatItemAuthorName.hide()
      binding.chatItemAuthorAvatar.renderAvatarOrInitials(agent.initials, agent.avatarUrl)
    }
  }

  fun stopLoadingDots() {
    binding.chatItemLoadingDots.stopAnimation(true)
  }

  private fun applyBubbleBackground(isMiddle: Boolean) {
    // Here a middle event gets the initial-bubble drawable, whereas applyMiddleBubble gives it the
    // middle drawable.
    if (isMiddle) {
      binding.bubble.background =
        ContextCompat.getDrawable(
          binding.chatItemRootContainer.context,
          R.drawable.hs_beacon_agent_chat_initial_bubble_bg
        )
    } else {
      binding.bubble.background =
        ContextCompat.getDrawable(
          binding.chatItemRootContainer.context,
          R.drawable.hs_beacon_agent_chat_normal_bubble_bg
        )
    }
    binding.chatItemAuthorAvatar.show()
  }

  private fun applyMiddleBubble(isMiddle: Boolean) {
    // Hides the name and avatar that bindAuthor may have just shown, because bind calls
    // bindRootContainer after bindAuthor.
    binding.chatItemAuthorName.hide()
    binding.chatItemAuthorAvatar.makeInvisible()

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

  private fun bindAuthorName(agent: Agent) {
    // Checked again here so that an empty name never leaves a blank visible label.
    if (agent.name.isNullOrEmpty()) {
      binding.chatItemAuthorName.hide()
    } else {
      binding.chatItemAuthorName.show()
      binding.chatItemAuthorName.text = agent.name
    }
    binding.chatItemAuthorAvatar.renderInitials(agent.initials)
  }

  private fun showLoadingDots() {
    binding.chatItemMessage.hide()
    binding.chatItemLoadingDots.show()
    binding.chatItemLoadingDots.setAnimatedVector(
      R.drawable.hs_beacon_loading_dots, true
    )
  }
}
