/*
 * Binds one history row that shows a formatted date headline and optional exercise notes. Clicks
 * on its more button go to a listener supplied by the caller, with the row's adapter position and
 * the clicked view.
 */
package app.history.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.DateFormatter
import sp.repcount.R
import java.util.Date

class ExerciseNoteViewHolder internal constructor(itemView: View, listener: OnMoreClickListener) :
    RecyclerView.ViewHolder(itemView) {
    interface OnMoreClickListener {
        fun onMoreClick(position: Int, sharedElement: View)
    }

    private var headlineView: TextView = itemView.findViewById(R.id.headline)
    private var exerciseNotesLabel: TextView = itemView.findViewById(R.id.exercise_notes_label)
    private val exerciseNotes: TextView = itemView.findViewById(R.id.exercise_notes)
    private var moreButton: View = itemView.findViewById(R.id.more_button)
    private var divider: View = itemView.findViewById(R.id.divider)
    private val dateFormatter: DateFormatter = DateFormatter()

    init {
        // The position is read when the click happens, not at construction, so it matches where
        // the recycled row sits now.
        moreButton.setOnClickListener { listener.onMoreClick(bindingAdapterPosition, it) }
    }

    fun bind(date: Date?, exerciseNote: String?, expandable: Boolean, transitionName: String?) {
        // Null or blank notes hide both the label and the notes text, so "  " counts as no notes.
        val hasExerciseNotes = !exerciseNote.isNullOrBlank()
        exerciseNotes.text = exerciseNote
        exerciseNotesLabel.visibility = if (hasExerciseNotes) View.VISIBLE else View.GONE
        exerciseNotes.visibility = if (hasExerciseNotes) View.VISIBLE else View.GONE
        moreButton.visibility = if (expandable) View.VISIBLE else View.GONE
        moreButton.transitionName = transitionName
        // Only the row at adapter position 0 hides its divider.
        divider.visibility = if (bindingAdapterPosition == 0) View.GONE else View.VISIBLE
        // A null date clears the headline instead of keeping the text from an earlier bind.
        headlineView.text = if (date == null) null else dateFormatter.formatDate(date)
    }
}
