/*
 * Inflates the exercise header row layout against the parent without attaching it, leaving
 * attachment to RecyclerView, and exposes its name, notes, number and more-button views for an
 * adapter to fill in.
 */
package app.sets

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class ExerciseHeaderViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
) : RecyclerView.ViewHolder(
    layoutInflater.inflate(
        R.layout.listitem_workout_exercise_header,
        parent,
        false
    )
) {
    val exerciseName: TextView = itemView.findViewById(R.id.exerciseName)
    val exerciseNotes: TextView = itemView.findViewById(R.id.exercise_notes)
    val moreButton: View = itemView.findViewById(R.id.more_button)
    val number: TextView = itemView.findViewById(R.id.number)
}
