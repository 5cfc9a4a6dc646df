package app.workout.items2

import app.workout.WorkoutSetGroup
import app.workout.items.WorkoutItemType
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData

/**
 * A set with a duration (minutes and seconds) and, for cardio, distance and kcal.
 */
data class CardioSetItem(
    override val id: String,
    override val setData: SetData,
    override val ghost: SetData?,
    val distance: String,
    val distanceHint: String,
    val kcal: String,
    val kcalHint: String,
    val secondsBurnt: String,
    val secondsBurntHint: String,
    val minutesBurnt: String,
    val minutesBurntHint: String,
    override val notes: String,
    val notesHint: String,
    override val tagLabel: String?,
    val exerciseType: ExerciseType,
    override val sectionId: String,
    override val workoutSetGroup: WorkoutSetGroup,
    override val itemType: WorkoutItemType = WorkoutItemType.TYPE_CARDIO,
) : SetItem
