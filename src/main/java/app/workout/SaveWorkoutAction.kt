package app.workout

import X7.h_2
import X7.j_2
import sp.repcount.database.model.Workout

internal class SaveWorkoutAction(
    private val workout: Workout,
    private val editor: WorkoutEditor,
    private val realm: j_2,
) : (h_2) -> Any? {
    override fun invoke(mutableRealm: h_2): Any? {
        val workout = mutableRealm.w(this.workout)
        // Returns null when the workout can't be resolved in this transaction.
        if (workout != null) {
            // Copy the workout into the routine with the same title, or create a routine from it
            return editor.routineRepository.findRoutineByName(workout.title ?: "", realm)?.let {
                mutableRealm.w(it)?.let {
                    editor.routineRepository.copyWorkoutToRoutine(it, workout, mutableRealm)
                }
            } ?: editor.routineRepository.createRoutineFromWorkout(workout, mutableRealm)
        }
        return null
    }
}
