/*
 * Shows a flat list of exercise rows in a RecyclerView and reports a tapped row's exercise id and
 * name to the listener given at construction.
 */
package sp.repcount.activities.programstore.workoutdetails

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import syvevik.ExerciseBlockViewHolder
import syvevik.SyveVikExerciseListItem
import syvevik.SyveVikItemDiff

/**
 * ListAdapter diffs each submitted list with SyveVikItemDiff, so only changed rows are
 * rebound.
 */
class SyveVikAdapter(private val listener: OnExerciseClickListener) : ListAdapter<SyveVikExerciseListItem, ExerciseBlockViewHolder>(
    SyveVikItemDiff()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseBlockViewHolder {
        return ExerciseBlockViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ExerciseBlockViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: ExerciseBlockViewHolder, position: Int) {
        holder.bind(getItem(position))
        // The click looks up the holder's position when the tap happens, not the bound position,
        // because later list diffs can move this holder. NO_POSITION means the holder has no
        // current row, so the tap is ignored.
        holder.itemView.setOnClickListener { view ->
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION) onItemClicked(current, view)
        }
    }

    private fun onItemClicked(position: Int, view: View) {
        val item = getItem(position)
        // exerciseId is passed on as-is and may be null; the listener decides what to do with a
        // null id.
        listener.onExerciseSelected(item.exerciseId, item.exerciseName)
    }

    interface OnExerciseClickListener {
        fun onExerciseSelected(exerciseKey: String?, title: String)
    }
}
