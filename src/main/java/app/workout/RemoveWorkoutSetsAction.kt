package app.workout

import X7.h_2
import database.extensions.findSetByIdentity
import sp.repcount.database.model.Workout
import sp.repcount.database.model.ref.WorkoutSetRef

class RemoveWorkoutSetsAction(private val refs: List<WorkoutSetRef>) : (Workout, h_2) -> Unit {
    override fun invoke(mutableWorkout: Workout, mutableRealm: h_2) {
        for (ref in refs) {
            val set = mutableWorkout.findSetByIdentity(ref.workoutSetId)
            // Refs whose set is no longer in the workout are skipped, so repeated refs do no harm.
            if (set != null)
                mutableWorkout.workoutSetList.remove(set)
        }
    }
}
