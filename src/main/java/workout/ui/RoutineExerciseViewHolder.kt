/*
 * Binds a routine row with its title, its subtitle and one inflated child per routine exercise
 * showing its name and note, and forwards more-button and row clicks to RoutineListener as
 * positions.
 */
package workout.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.StringUtils
import app.ui.extensions.layoutInflater
import sp.repcount.R

class RoutineExerciseViewHolder(itemView: View, private val listener: RoutineListener): RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.exerciseName)
    private val descriptionView: TextView = itemView.findViewById(R.id.exerciseDescription)
    private val container: LinearLayoutCompat = itemView.findViewById(R.id.container)
    private val moreButton: View = itemView.findViewById(R.id.more_button)

    init {
        moreButton.setOnClickListener {
            listener.onMoreClicked(bindingAdapterPosition)
        }
        itemView.setOnClickListener {
            listener.onItemClicked(bindingAdapterPosition)
        }
    }

    fun bind(dataItem: ListItem.RoutineItem) {
        titleView.text = dataItem.title
        descriptionView.text = dataItem.subtitle
        // Holders are recycled, so children from the previous binding are cleared first; otherwise
        // they would pile up.
        container.removeAllViews()
        val times = dataItem.notes.entries.mapNotNull { it.value }
        val hasNotes = times.isNotEmpty()
        val hasMultiple = dataItem.routineExercise.routineExercises.size > 1
        // The container shows when any note is non-null or there are several exercises; for
        // example, a single exercise with note "3x10" keeps it visible but hides the child's name
        // line.
        container.visibility = if (hasNotes || hasMultiple) View.VISIBLE else View.GONE

        dataItem.routineExercise.routineExercises.forEach {
            val times = dataItem.notes[it]
            val child: View = itemView.context.layoutInflater.inflate(R.layout.listitem_routine_exercise_item, container, false)
            val titleView: TextView = child.findViewById(R.id.exercise)
            val notesView: TextView = child.findViewById(R.id.notes)
            // A note that is present but blank still makes the container visible, yet this note
            // view stays hidden.
            notesView.visibility = if (!StringUtils.isNullOrBlank(times)) View.VISIBLE else View.GONE
            notesView.text = times
            titleView.text = it.exercise?.displayName
            // Names are shown only when the routine holds more than one exercise.
            titleView.visibility = if (dataItem.routineExercise.routineExercises.size > 1) View.VISIBLE else View.GONE
            container.addView(child)
        }
    }

    interface RoutineListener {
        fun onMoreClicked(position: Int)
        fun onItemClicked(position: Int)
    }

    companion object
}
