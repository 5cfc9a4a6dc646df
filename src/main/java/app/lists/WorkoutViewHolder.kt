/*
 * Caches the text views and the container of one workout card, looking them up by id once when the
 * holder is built. This lets WorkoutListAdapter refill them on every bind without searching the
 * view tree again.
 */
package app.lists

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class WorkoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    // ViewHolder for workout list items
    val weekdayView: TextView
    val dateView: TextView
    val durationView: TextView
    val titleView: TextView
    val exercisesView: TextView
    val monthView: TextView
    val workoutContainer: View

    init {
        // Initialize view references
        weekdayView = view.findViewById(R.id.weekday)
        dateView = view.findViewById(R.id.date)
        durationView = view.findViewById(R.id.duration)
        titleView = view.findViewById(R.id.title)
        exercisesView = view.findViewById(R.id.exercises)
        monthView = view.findViewById(R.id.month)
        // The adapter passes this container to onWorkoutClick as the shared-element view.
        workoutContainer = view.findViewById(R.id.workoutContainer)
    }
}
