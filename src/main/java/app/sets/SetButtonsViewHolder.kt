/*
 * Holds one row of action buttons and routes every tap through a single click listener, which
 * works out which button was pressed and calls the matching SetActionListener method with the
 * row's adapter position. Icons for the three image buttons come from the caller and are applied
 * once when the holder is created.
 */
package app.sets

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

/**
 * ViewHolder for the action buttons row within an exercise section
 * Contains: Add Set, Stats, History, PRs buttons
 */
class SetButtonsViewHolder(
    view: View,
    listener: SetActionListener,
    statsIcon: android.graphics.drawable.Drawable?,
    historyIcon: android.graphics.drawable.Drawable?,
    prsIcon: android.graphics.drawable.Drawable?
) : RecyclerView.ViewHolder(view) {
    val addSetButton: Button = view.findViewById(R.id.add_set_button)
    val viewStatsButton: ImageButton = view.findViewById(R.id.view_stats_button)
    val viewHistoryButton: ImageButton = view.findViewById(R.id.view_history_button)
    val viewPrsButton: ImageButton = view.findViewById(R.id.view_prs_button)

    /**
     * One listener serves all four buttons; dispatchClick tells them apart by matching the clicked
     * view against each button field.
     */
    private val clickListener = View.OnClickListener { v -> dispatchClick(this, listener, v) }

    init {
        viewStatsButton.setImageDrawable(statsIcon)
        viewHistoryButton.setImageDrawable(historyIcon)
        viewPrsButton.setImageDrawable(prsIcon)
        viewStatsButton.setOnClickListener(clickListener)
        viewHistoryButton.setOnClickListener(clickListener)
        viewPrsButton.setOnClickListener(clickListener)
        addSetButton.setOnClickListener(clickListener)
    }

    private fun dispatchClick(
        holder: SetButtonsViewHolder,
        listener: SetActionListener,
        v: View
    ) {
        // Taps that arrive while the holder has no adapter position, such as during removal
        // animations, are ignored rather than reported with -1.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return

        when (v) {
            // Add Set passes only the position; the other three branches also pass the tapped
            // view.
            holder.addSetButton -> listener.onAddSetClick(holder.bindingAdapterPosition)
            holder.viewStatsButton -> listener.onStatsClick(holder.bindingAdapterPosition, v)
            holder.viewHistoryButton -> listener.onHistoryClick(holder.bindingAdapterPosition, v)
            holder.viewPrsButton -> listener.onPrsClick(holder.bindingAdapterPosition, v)
        }
    }

    interface SetActionListener {
        fun onAddSetClick(position: Int)

        fun onHistoryClick(position: Int, view: View)

        fun onStatsClick(position: Int, view: View)

        fun onPrsClick(position: Int, view: View)
    }
}
