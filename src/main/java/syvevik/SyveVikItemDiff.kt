package syvevik

import androidx.recyclerview.widget.DiffUtil

/**
 * Allows the RecyclerView to determine which items have changed when the list of items is updated.
 */
class SyveVikItemDiff : DiffUtil.ItemCallback<SyveVikExerciseListItem>() {
    /**
     * Items match only when the very same instance is in both lists.
     */
    override fun areItemsTheSame(
        oldItem: SyveVikExerciseListItem,
        newItem: SyveVikExerciseListItem
    ): Boolean {
        return oldItem === newItem
    }

    /**
     * Data class equality, so any changed field rebinds the row.
     */
    override fun areContentsTheSame(
        oldItem: SyveVikExerciseListItem,
        newItem: SyveVikExerciseListItem
    ): Boolean {
        return oldItem == newItem
    }
}
