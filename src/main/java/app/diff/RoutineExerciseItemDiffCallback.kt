package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.routine.RoutineExerciseItem

/**
 * Rows are the same when their ids match; fixed rows (buttons, divider) are equal by identity, and
 * the value rows compare their text.
 */
class RoutineExerciseItemDiffCallback : DiffUtil.ItemCallback<RoutineExerciseItem>() {
    override fun areItemsTheSame(oldItem: RoutineExerciseItem, newItem: RoutineExerciseItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RoutineExerciseItem, newItem: RoutineExerciseItem): Boolean =
        when {
            oldItem is RoutineExerciseItem.SectionHeaderItem && newItem is RoutineExerciseItem.SectionHeaderItem -> oldItem.title == newItem.title
            oldItem is RoutineExerciseItem.NumSetsItem && newItem is RoutineExerciseItem.NumSetsItem -> oldItem.value == newItem.value
            oldItem is RoutineExerciseItem.NumWarmupItem && newItem is RoutineExerciseItem.NumWarmupItem -> oldItem.value == newItem.value
            oldItem is RoutineExerciseItem.NotesItem && newItem is RoutineExerciseItem.NotesItem -> oldItem.notes == newItem.notes
            else -> oldItem === newItem
        }
}
