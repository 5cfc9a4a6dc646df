package app.workout.items2

import app.workout.WorkoutSetGroup
import app.workout.items.WorkoutItemType
import sp.repcount.database.model.SetData

/**
 * A set of an exercise of type other: notes only.
 */
data class OtherSetItem(
    override val id: String,
    override val setData: SetData,
    override val ghost: SetData?,
    override val workoutSetGroup: WorkoutSetGroup,
    override val sectionId: String,
    override val notes: String,
    val notesHint: String,
    override val tagLabel: String?,
    override val itemType: WorkoutItemType = WorkoutItemType.TYPE_OTHER,
) : SetItem
