/*
 * Compares conversation previews for list diffing. Rows are the same item when their ids match,
 * and have unchanged contents when the previews are equal.
 */
package conversation

import androidx.recyclerview.widget.DiffUtil
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi

internal object ConversationPreviewDiffUtil {
    private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ConversationPreviewApi>() {
        override fun areItemsTheSame(oldItem: ConversationPreviewApi, newItem: ConversationPreviewApi) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ConversationPreviewApi, newItem: ConversationPreviewApi) = oldItem == newItem
    }

    fun getDiffCallback() = DIFF_CALLBACK
}
