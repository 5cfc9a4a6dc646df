/*
 * Title row of a set group, carrying the workout, references to every set in the group, display
 * text and whether weight units apply.
 */
package app.workout.items

import units.WeightUnit
import sp.repcount.database.model.ref.WorkoutRef
import sp.repcount.database.model.ref.WorkoutSetRef

data class WorkoutSetHeaderDataItem(
    override val id: String,
    val sectionId: String,
    val workout: WorkoutRef,
    val workoutSets: List<WorkoutSetRef>,
    val title: String?,
    val unitsEnabled: Boolean,
    private val weightUnit: WeightUnit?,
    val notes: String?,
    val tag: String?,
    override val itemType: WorkoutItemType = WorkoutItemType.TYPE_WORKOUT_SET_TITLE,
): ListItem {
}
