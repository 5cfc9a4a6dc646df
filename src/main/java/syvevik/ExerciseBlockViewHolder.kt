/*
 * Shows one exercise row in a RecyclerView. The constructor inflates the row layout and looks up
 * its views once. bind fills them from a SyveVikExerciseListItem each time the row is reused, so
 * every bind must set each view's text and visibility again.
 */
package syvevik

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.ui.extensions.layoutInflater

import sp.repcount.R

/**
 * Row for one exercise; bind takes a single SyveVikExerciseListItem, not a whole
 * ExerciseBlockItem.
 */
class ExerciseBlockViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.context.layoutInflater.inflate(R.layout.listitem_exercise_block, parent, false)
){
    private val parentView = parent
    private val divider: View = itemView.findViewById(R.id.divider)
    private val exerciseHeader: View = itemView.findViewById(R.id.exercise_header)
    private val exerciseName = exerciseHeader.findViewById<TextView>(R.id.exerciseName)
    private val moreButton = exerciseHeader.findViewById<View>(R.id.more_button)
    private val numberView: TextView = exerciseHeader.findViewById(R.id.number)
    private val descriptionView: TextView = itemView.findViewById(R.id.description)
    private val setTextView: TextView = itemView.findViewById(R.id.set_text)
    init {
        // The circle background is set once here because it does not depend on the bound item.
        numberView.background = ContextCompat.getDrawable(parent.context, R.drawable.circle)
    }
    fun bind(exerciseBlockItem: SyveVikExerciseListItem) {
        // A divider separates blocks: shown above the first exercise of each block except at the top
        val showDivider = exerciseBlockItem.exerciseIndex == 0 && bindingAdapterPosition > 0
        // Example: exerciseIndex 0 at adapter position 3 shows the divider, while exerciseIndex 0
        // at position 0, or exerciseIndex 1 anywhere, hides it.
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
        exerciseName.text = exerciseBlockItem.exerciseName
        numberView.text = exerciseBlockItem.tag
        descriptionView.text = exerciseBlockItem.exerciseNotes
        setTextView.text = exerciseBlockItem.text
        // The more button is hidden on every bind, so these rows offer no per-exercise menu.
        moreButton.visibility = View.GONE
    }

}
