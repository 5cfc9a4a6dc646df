package app.workout.items2

import app.workout.WorkoutSetGroup
import app.workout.items.ListItem
import sp.repcount.database.model.SetData

/**
 * A row for one set of a section. The ghost is the set of the target (placeholder) at the same
 * place, whose values are shown as hints.
 */
sealed interface SetItem : ListItem {
    val setData: SetData
    val ghost: SetData?
    val sectionId: String
    val workoutSetGroup: WorkoutSetGroup
    val notes: String
    val tagLabel: String?
}
