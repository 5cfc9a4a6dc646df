/*
 * Lets a list diff match timer chips by id, and redraw a chip only when a data-class field, its
 * label or add flag, differs.
 */
package timers

import androidx.recyclerview.widget.DiffUtil

class TimerShortcutDiffCallback : DiffUtil.ItemCallback<TimerShortcutItem>() {
    override fun areItemsTheSame(oldItem: TimerShortcutItem, newItem: TimerShortcutItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: TimerShortcutItem, newItem: TimerShortcutItem): Boolean {
        return oldItem == newItem
    }
}
