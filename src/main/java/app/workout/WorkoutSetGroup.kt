/*
 * Pairs one Workout with its workout sets and a separate list of placeholder sets, whose entries
 * may be null.
 */
package app.workout

import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

data class WorkoutSetGroup(
	val workout: Workout,
	val workoutSets: List<WorkoutSet>,
	val placeholderWorkoutSets: List<WorkoutSet?>
)
