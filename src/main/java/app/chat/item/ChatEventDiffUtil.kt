/*
 * Supplies a DiffUtil item callback for ChatEvent lists. Identity comes from isSameEventAs, and
 * content equality comes from comparing content(), with one allowance for delivery status.
 */
package app.chat.item

import model.ChatEvent
import androidx.recyclerview.widget.DiffUtil

object ChatEventDiffUtil {

    val callback: DiffUtil.ItemCallback<ChatEvent> = object : DiffUtil.ItemCallback<ChatEvent>() {
        override fun areItemsTheSame(oldMessage: ChatEvent, newMessage: ChatEvent): Boolean {
            return isSameEvent(oldMessage, newMessage)
        }

        override fun areContentsTheSame(oldMessage: ChatEvent, newMessage: ChatEvent): Boolean {
            return hasSameContent(oldMessage, newMessage)
        }

        private fun isSameEvent(oldEvent: ChatEvent, newEvent: ChatEvent) = oldEvent.isSameEventAs(newEvent)

        private fun hasSameContent(oldChatEventUi: ChatEvent, newChatEventUi: ChatEvent): Boolean {
            return when {
                (oldChatEventUi.content() == newChatEventUi.content()) -> true
                // A pending event that becomes delivered counts as unchanged even when content()
                // differs, so that change alone does not cause a rebind.
                oldChatEventUi.isPending() && newChatEventUi.isDelivered() -> {
                    true
                }
                else -> false
            }
        }
    }
}
