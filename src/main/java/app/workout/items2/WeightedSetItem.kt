package app.workout.items2

import units.WeightUnit
import app.workout.WorkoutSetGroup
import app.workout.items.WorkoutItemType
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData

/**
 * A set with weight and reps (or weight and time). Values are the texts shown in the fields, hints
 * the texts of the ghost set.
 */
data class WeightedSetItem(
    override val id: String,
    override val setData: SetData,
    override val ghost: SetData?,
    override val workoutSetGroup: WorkoutSetGroup,
    val weightLabel: String,
    val weight: String,
    val weightUnit: WeightUnit?,
    val weightHint: String,
    val reps: String,
    val repsHint: String,
    val timeValue: String,
    val timeValueHint: String,
    override val sectionId: String,
    override val notes: String,
    val hint: String,
    override val tagLabel: String?,
    val showMoreButton: Boolean,
    val exerciseType: ExerciseType,
    override val itemType: WorkoutItemType = WorkoutItemType.TYPE_WEIGHTED_SET,
) : SetItem
