/*
 * Shows a chat message event's text as-is in one text view, with no status, bubble or click
 * handling.
 */
package app.chat.item

import android.view.View
import model.ChatMessageEvent
import ui.binding.ChatItemTextBinding

class SimpleTextViewHolder(private val containerView: View) :
    ChatItemViewHolder(containerView) {

    private val binding = ChatItemTextBinding.bind(containerView)

    fun bindText(event: ChatMessageEvent) {
        binding.chatItemText.text = event.text()
    }
}
