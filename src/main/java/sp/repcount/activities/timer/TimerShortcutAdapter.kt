/*
 * Shows timer shortcuts as chips in a RecyclerView ListAdapter, which uses
 * TimerShortcutDiffCallback to compute list updates. Each bind wires the chip's click to the
 * listener with that row's item. A plus icon marks the item flagged as the add entry.
 */
package sp.repcount.activities.timer

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import app.ui.extensions.layoutInflater
import logging.Logger
import sp.repcount.R
import timers.TimerShortcutDiffCallback
import timers.TimerShortcutItem
import timers.TimerShortcutViewHolder

class TimerShortcutAdapter(private val listener: OnShortcutSelectedListener, private val context: Context) :
    ListAdapter<TimerShortcutItem, TimerShortcutViewHolder>(
    TimerShortcutDiffCallback()
) {

    interface OnShortcutSelectedListener {
        fun onShortcutSelected(item: TimerShortcutItem)
    }
    /**
     * Both icon branches assign a value because holders are recycled, so a chip that once showed
     * the add icon must have it cleared. The click listener is likewise reset on each bind so that
     * it captures the current item.
     */
    private fun bindShortcut(holder: TimerShortcutViewHolder, position: Int) {
        val item = getItem(position)
        Logger.debug {"Did select item at position $position" }
        Logger.debug{"Did select item  ${item.label}"}
        holder.chip.setOnClickListener {
            listener.onShortcutSelected(item)
        }
        if (item.isAddItem) {
            holder.chip.chipIcon = ContextCompat.getDrawable(context,R.drawable.ic_add)
        } else {
            holder.chip.chipIcon = null
        }
        holder.chip.text = item.label
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimerShortcutViewHolder {
        return TimerShortcutViewHolder(parent.context.layoutInflater.inflate(R.layout.list_item_timer_shortcut,parent,false))
    }

    override fun onBindViewHolder(holder: TimerShortcutViewHolder, position: Int) {
        bindShortcut(holder,position)
    }

}
