/*
 * Tells RecyclerView's DiffUtil when two list items are the same entry and when their contents are
 * unchanged, through public helpers that can also be called directly.
 */
package app.workout

import androidx.recyclerview.widget.DiffUtil
import app.workout.items.ListItem

internal class SetDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(
        oldItem: ListItem,
        newItem: ListItem,
    ): Boolean {
        return isSameId(oldItem, newItem)
    }

    override fun areContentsTheSame(
        oldItem: ListItem,
        newItem: ListItem,
    ): Boolean {
        return isSameContent(oldItem, newItem)
    }

    fun isSameId(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.id == newItem.id
    }

    fun isSameContent(oldItem: ListItem, newItem: ListItem): Boolean {
        // Items whose itemType differs never count as unchanged, even before their equality is
        // checked.
        if (oldItem.itemType != newItem.itemType) return false
        return oldItem == newItem
    }
}
