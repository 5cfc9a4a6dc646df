/*
 * Holds the views of an exercise row and reports taps on its more button to a listener, together
 * with the row's current adapter position, so the listener can tell which item was tapped; the
 * text views are public for the adapter to fill.
 */
package app.sets

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class ExerciseViewHolder(
    view: View,
    private val context: Context,
    private val listener: OnMoreClickListener
) : RecyclerView.ViewHolder(view) {
    val exerciseName: TextView = view.findViewById(R.id.exerciseName)
    private val moreButton: View = view.findViewById(R.id.more_button)
    val exerciseNotes: TextView = view.findViewById(R.id.exercise_notes)
    val number: TextView = view.findViewById(R.id.number)
    private val moreClickListener = View.OnClickListener { v ->
        onMoreButtonClick(this, v)
    }

    init {
        moreButton.setOnClickListener(moreClickListener)
    }

    private fun onMoreButtonClick(holder: ExerciseViewHolder, v: View?) {
        // bindingAdapterPosition is NO_POSITION (-1) while the holder is unbound or its item is
        // being removed, so taps in that state are dropped instead of passed on as an invalid
        // index.
        if (holder.bindingAdapterPosition >= 0) {
            holder.listener.onMoreClick(holder.bindingAdapterPosition, v!!)
        }
    }

    interface OnMoreClickListener {
        fun onMoreClick(position: Int, v: View)
    }

    companion object {
        private const val TYPE_EXERCISE = 1
        private const val TYPE_NOTES = 2
        private const val TYPE_SETS = 3
        const val MAX_ITEMS = 8
    }
}
