/*
 * Maps chat events to RecyclerView view types and builds the matching view holders. viewTypeFor
 * returns a layout resource id chosen by event type. For messages, attachments and unfurled media
 * it also checks whether the author is the customer. createViewHolder receives that same id,
 * inflates it and wraps it in a holder that gets only the callbacks its row needs. Every id
 * viewTypeFor can return has a branch in createViewHolder, and any other id throws.
 */
package app.chat.item

import model.AttachmentEvent
import model.Agent
import model.ChatEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.data.remote.chat.ChatEventType
import com.melvinia.beacon.ui.R

class ChatViewHolderFactory {

    /**
     * Layout ids double as view types, so each kind of row is identified by the layout it
     * inflates. Event types other than the five listed here make this throw
     * IllegalArgumentException.
     */
    fun viewTypeFor(event: ChatEvent): Int {
        return when (event.type()) {
            ChatEventType.message -> {
                val isFromCustomer = event.author().isFromCustomer()
                if (isFromCustomer) {
                    R.layout.hs_beacon_chat_item_customer_message
                } else {
                    R.layout.hs_beacon_chat_item_agent_message
                }
            }
            // A typing indicator reuses the agent message layout, so createViewHolder gives it the
            // same holder type as an agent's text message.
            ChatEventType.isTypingMessage -> R.layout.hs_beacon_chat_item_agent_message
            ChatEventType.lineItem -> R.layout.hs_beacon_chat_item_line
            // Assumes every attachment-typed event is an AttachmentEvent; any other instance makes
            // this cast throw ClassCastException.
            ChatEventType.attachment -> attachmentLayout(event as AttachmentEvent)
            ChatEventType.unfurledMedia -> unfurledMediaLayout(event.author())
            else -> throw IllegalArgumentException("Cannot find a view type of this event: ${event.type()}")
        }
    }

    /**
     * Each callback goes only to the holders that use it. messageFailToDeliverCallback goes to
     * customer text rows, onTap to both image rows, onOpenAttachment to both generic attachment
     * rows, and attachmentUploadFailsListener to both customer attachment rows.
     */
    fun createViewHolder(
        parent: ViewGroup,
        viewType: Int,
        messageFailToDeliverCallback: (model.ChatMessageEvent) -> Unit,
        onOpenAttachment: (AttachmentEvent) -> Unit,
        attachmentUploadFailsListener: (AttachmentEvent) -> Unit,
        onTap: (String, android.widget.ImageView) -> Unit
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.hs_beacon_chat_item_agent_message -> {
                TextMessageViewHolder(
                    inflateItem(viewType, parent)
                )
            }
            R.layout.hs_beacon_chat_item_customer_message -> {
                TextChatViewHolder(
                    inflateItem(viewType, parent),
                    messageFailToDeliverCallback
                )
            }
            R.layout.hs_beacon_chat_item_line -> {
                SimpleTextViewHolder(
                    inflateItem(viewType, parent)
                )
            }
            R.layout.hs_beacon_chat_item_agent_attachment_image -> {
                ImageAttachmentViewHolder(
                    inflateItem(viewType, parent),
                    onTap
                )
            }
            R.layout.hs_beacon_chat_item_agent_attachment_generic -> {
                FileAttachmentViewHolder(
                    inflateItem(viewType, parent),
                    onOpenAttachment
                )
            }
            R.layout.hs_beacon_chat_item_agent_unfurled_media -> {
                ChatEventViewHolder(
                    inflateItem(viewType, parent)
                )
            }
            R.layout.hs_beacon_chat_item_customer_attachment_image -> {
                CustomerImageViewHolder(
                    inflateItem(viewType, parent),
                    attachmentUploadFailsListener, onTap
                )
            }
            R.layout.hs_beacon_chat_item_customer_attachment_generic -> {
                CustomerAttachmentViewHolder(
                    inflateItem(viewType, parent),
                    onOpenAttachment, attachmentUploadFailsListener
                )
            }
            R.layout.hs_beacon_chat_item_customer_unfurled_media -> {
                UnfurledLinkViewHolder(
                    inflateItem(viewType, parent)
                )
            }
            else -> throw IllegalArgumentException("Unsupported View type")
        }
    }

    private fun unfurledMediaLayout(agent: Agent): Int {
        return if (agent.isFromCustomer()) {
            R.layout.hs_beacon_chat_item_customer_unfurled_media
        } else {
            R.layout.hs_beacon_chat_item_agent_unfurled_media
        }
    }

    /**
     * Picks one of four layouts from two flags. For example, a customer-authored event whose
     * isImage() is true yields the customer image layout, which createViewHolder turns into a
     * CustomerImageViewHolder.
     */
    private fun attachmentLayout(mediaUi: AttachmentEvent): Int {
        val isFromCustomer = mediaUi.author().isFromCustomer()
        val isImage = mediaUi.isImage()

        return if (isFromCustomer) {
            if (isImage) {
                R.layout.hs_beacon_chat_item_customer_attachment_image
            } else {
                R.layout.hs_beacon_chat_item_customer_attachment_generic
            }
        } else {
            if (isImage) {
                R.layout.hs_beacon_chat_item_agent_attachment_image
            } else {
                R.layout.hs_beacon_chat_item_agent_attachment_generic
            }
        }
    }

    /**
     * Inflating against parent with attachToRoot false lets layout params resolve from the
     * RecyclerView while leaving the attaching of the view to it.
     */
    private fun inflateItem(layoutRes: Int, parent: ViewGroup): View {
        return LayoutInflater
            .from(parent.context)
            .inflate(layoutRes, parent, false)
    }
}
