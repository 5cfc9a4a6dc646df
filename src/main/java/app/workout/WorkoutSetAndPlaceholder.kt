/*
 * Holds a workout set together with an optional placeholder workout set.
 */
package app.workout

import sp.repcount.database.model.WorkoutSet

data class WorkoutSetAndPlaceholder(
    val workoutSet: WorkoutSet,
    val placeholderWorkoutSet: WorkoutSet?,
)
