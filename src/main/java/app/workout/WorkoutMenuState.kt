/*
 * Holds which workout menu actions to show, together with the workout they apply to.
 */
package app.workout

import sp.repcount.database.model.ref.WorkoutRef

data class WorkoutMenuState(
    val showFinish: Boolean,
    val showTimer: Boolean,
    val showTargets: Boolean,
    val showReorder: Boolean,
    val showRepeat: Boolean,
    val workout: WorkoutRef,
)
