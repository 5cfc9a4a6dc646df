package ui.diff

import androidx.recyclerview.widget.DiffUtil
import listitems.ExerciseListItem

class WorkoutItemDiffCallback : DiffUtil.ItemCallback<ExerciseListItem>() {

    /**
     * Two items count as the same item when they show the same exercise, even if other fields
     * differ.
     */
    override fun areItemsTheSame(oldItem: ExerciseListItem, newItem: ExerciseListItem): Boolean {
        return isSameContent(oldItem, newItem)
    }

    /**
     * Contents match only when the items are fully equal under ==.
     */
    override fun areContentsTheSame(oldItem: ExerciseListItem, newItem: ExerciseListItem): Boolean {
        return isSameItem(oldItem, newItem)
    }

    fun isSameItem(oldItem: ExerciseListItem, newItem: ExerciseListItem): Boolean {
        return oldItem == newItem
    }

    fun isSameContent(oldItem: ExerciseListItem, newItem: ExerciseListItem): Boolean {
        return oldItem.exercise.identity == newItem.exercise
            .identity
    }
}
