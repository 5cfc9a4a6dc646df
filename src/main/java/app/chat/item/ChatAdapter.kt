/*
 * Feeds a RecyclerView with chat events and diffs each new list against the old one through
 * ChatEventDiffUtil.callback. ChatViewHolderFactory both picks the view type for each position and
 * builds the holder, handing it the four callbacks. Binding dispatches first on the event's class
 * and then on the concrete holder class, so the holder built for a position must suit that event,
 * or binding a message or attachment throws.
 */
package app.chat.item

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.AttachmentEvent
import events.ChatEvent
import events.ChatMessageEvent
import events.ChatTextEvent

internal class ChatAdapter(
  private val viewHolderFactory: ChatViewHolderFactory = ChatViewHolderFactory(),
  private val messageFailToDeliverCallback: (ChatMessageEvent) -> Unit,
  private val onOpenAttachment: (AttachmentEvent) -> Unit,
  private val attachmentUploadFailsListener: (AttachmentEvent) -> Unit,
  private val onImageTap: (url: String, imageView: ImageView) -> Unit
) : ListAdapter<ChatEvent, RecyclerView.ViewHolder>(
  ChatEventDiffUtil.callback
) {

  override fun getItemCount() = currentList.size

  override fun getItemViewType(position: Int): Int {
    return viewHolderFactory.viewTypeFor(currentList[position])
  }

  /**
   * Copies the caller's list first, because ListAdapter skips diffing when given the same list
   * instance it already holds, so a mutated list that is submitted again would not update the
   * rows.
   */
  fun submitEvents(events: List<ChatEvent>) {
    submitList(events.toList())
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val chatEvent = currentList[position]
    // An event that matches none of these three branches is left unbound.
    when (chatEvent) {
      is ChatMessageEvent -> {
        bindMessageHolder(holder, chatEvent)
      }

      is AttachmentEvent -> {
        bindAttachmentHolder(holder, chatEvent)
      }

      is ChatTextEvent -> {
        bindEventHolder(holder, chatEvent)
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder =
    viewHolderFactory.createViewHolder(
      parent,
      viewType,
      messageFailToDeliverCallback,
      onOpenAttachment,
      attachmentUploadFailsListener,
      onImageTap
    )

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    super.onViewRecycled(holder)
    // Only text-message holders run the loading-dots animation, so it is stopped here before the
    // view is reused for another event.
    if (holder is TextMessageViewHolder) {
      holder.stopLoadingDots()
    }
  }

  private fun bindEventHolder(viewHolder: RecyclerView.ViewHolder, chatEvent: ChatTextEvent) {
    // A text event bound to any other holder type is ignored rather than rejected.
    if (viewHolder is ChatEventViewHolder) {
      viewHolder.bind(chatEvent)
    } else if (viewHolder is UnfurledLinkViewHolder) {
      viewHolder.bindUnfurled(chatEvent)
    }
  }

  private fun bindAttachmentHolder(viewHolder: RecyclerView.ViewHolder, chatEvent: AttachmentEvent) {
    if (viewHolder is ImageAttachmentViewHolder) {
      viewHolder.bind(chatEvent)
    } else if (viewHolder is FileAttachmentViewHolder) {
      viewHolder.bind(chatEvent)
    } else if (viewHolder is CustomerAttachmentViewHolder) {
      viewHolder.bind(chatEvent)
    } else if (viewHolder is CustomerImageViewHolder) {
      viewHolder.bindEvent(chatEvent)
    } else {
      // Reached when the holder is none of the four attachment holders, which means the factory's
      // view type does not fit the event.
      throw IllegalArgumentException("Unsupported View Holder")
    }
  }

  private fun bindMessageHolder(viewHolder: RecyclerView.ViewHolder, chatEvent: ChatMessageEvent) {
    if (viewHolder is TextMessageViewHolder) {
      viewHolder.bind(chatEvent)
    } else if (viewHolder is TextChatViewHolder) {
      viewHolder.bindMessage(chatEvent)
    } else if (viewHolder is SimpleTextViewHolder) {
      viewHolder.bindText(chatEvent)
    } else {
      // The same rule holds for messages, which must land in one of the three text holders.
      throw IllegalArgumentException("Unsupported View Holder")
    }
  }
}
