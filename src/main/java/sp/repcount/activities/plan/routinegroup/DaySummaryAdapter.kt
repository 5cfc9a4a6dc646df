/*
 * Shows one row per Day, with its title and a one-line summary of exercise names, and hands row
 * clicks and more-button clicks to a Listener together with the row view. The owner replaces days
 * and must then notify the adapter, as RoutineGroupFragment does with notifyDataSetChanged.
 */
package sp.repcount.activities.plan.routinegroup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.Day
import model.ExerciseGroup
import sp.repcount.R

class DaySummaryAdapter(
    private val listener: Listener
) : RecyclerView.Adapter<DaySummaryAdapter.DayViewHolder>() {
    /**
     * Assigning a new list does not refresh the rows by itself.
     */
    var days: List<Day> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_day_summary, parent, false)

        return DayViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val day = days[position]
        holder.titleView.setText(day.title)
        // The row's transition name is the day id, the same name that onDayClick pairs with the
        // view in its shared-element extras.
        holder.itemView.transitionName = day.id
        holder.summaryView.setText(summarizeExercises(day.exerciseGroups))
        holder.moreButton.setOnClickListener {
            listener.onDayOptionsClick(days[position], holder.itemView)
        }
        holder.itemView.setOnClickListener {
            listener.onDayClick(days[position], holder.itemView)
        }
    }

    override fun getItemCount(): Int {
        return days.size
    }

    /**
     * Joins names within a group with "/" and groups with ", ", so groups [[Squat], [Bench, Row]]
     * give "Squat, Bench/Row", and no groups give an empty summary.
     */
    private fun summarizeExercises(exercises: List<ExerciseGroup>): String {
        var summary = ""
        exercises.forEachIndexed { index, exerciseGroup ->
            summary += exerciseGroup.exercises.map { it.name }.joinToString("/")
            // The separator is skipped only after the last group.
            if (index != exercises.size - 1) {
                summary += ", "
            }
        }
        return summary
    }

    interface Listener {
        fun onDayClick(day: Day, view: View)
        fun onDayOptionsClick(day: Day, view: View)
    }

    inner class DayViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById<View>(R.id.title) as TextView
        val summaryView: TextView = view.findViewById<View>(R.id.summary) as TextView
        val moreButton: View = view.findViewById(R.id.moreButton)
    }
}
