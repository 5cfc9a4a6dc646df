/*
 * Removes the sets named by the given references from a workout; a reference whose set identity
 * isn't in the workout is skipped.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import database.extensions.findSetByIdentity
import sp.repcount.database.model.Workout
import sp.repcount.database.model.ref.WorkoutSetRef

class RemoveWorkoutSetsAction(private val refs: List<WorkoutSetRef>) : (Workout, MutableRealm) -> Unit {
    override fun invoke(mutableWorkout: Workout, mutableRealm: MutableRealm) {
        for (ref in refs) {
            val set = mutableWorkout.findSetByIdentity(ref.workoutSetId)
            if (set != null)
                mutableWorkout.workoutSetList.remove(set)
        }
    }
}
