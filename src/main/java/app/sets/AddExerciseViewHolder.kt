/*
 * Binds a list row holding a single add-exercise button: labels it from string resources, gives it
 * a fixed transition name and forwards each tap to the supplied listener.
 */
package app.sets

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class AddExerciseViewHolder(
    itemView: View,
    private val listener: OnAddExerciseListener
) : RecyclerView.ViewHolder(itemView) {
    private val rootView: View = itemView
    private val addExerciseButton: Button = itemView.findViewById(R.id.add_exercise_button)
    private val divider: View = itemView.findViewById(R.id.divider)

    init {
        addExerciseButton.text = itemView.context.getText(R.string.common__add_exercise)
        addExerciseButton.transitionName = "AddExerciseButton"
        addExerciseButton.setOnClickListener { v -> onAddExerciseButtonClick(this, v) }
    }

    private fun onAddExerciseButtonClick(holder: AddExerciseViewHolder, v: View?) {
        // The listener receives the button itself, carrying the transition name set in init,
        // rather than the click's view argument.
        holder.listener.onAddExerciseClicked(holder.addExerciseButton)
    }

    interface OnAddExerciseListener {
        fun onAddExerciseClicked(addExerciseButton: View)
    }
}
