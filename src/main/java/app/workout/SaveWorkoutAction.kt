/*
 * Saves a workout as a routine inside a write transaction: a routine with the workout's title
 * receives a copy of it, otherwise a new routine is created from the workout, and the repository's
 * result is returned.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import sp.repcount.database.model.Workout

internal class SaveWorkoutAction(
    private val workout: Workout,
    private val editor: WorkoutEditor,
    private val realm: Realm,
) : (MutableRealm) -> Any? {
    override fun invoke(mutableRealm: MutableRealm): Any? {
        // Null is returned when the workout no longer exists here.
        val workout = mutableRealm.findLatest(this.workout)
        if (workout != null) {
            // Copy the workout into the routine with the same title, or create a routine from it
            return editor.routineRepository.findRoutineByName(workout.title ?: "", realm)?.let {
                // If the found routine can't be brought into this transaction, a new routine is
                // created instead.
                mutableRealm.findLatest(it)?.let {
                    editor.routineRepository.copyWorkoutToRoutine(it, workout, mutableRealm)
                }
            } ?: editor.routineRepository.createRoutineFromWorkout(workout, mutableRealm)
        }
        return null
    }
}
