/*
 * Starts a new workout from a stored routine inside a write transaction and returns it. The
 * workout takes the routine's name, notes and placeholder type, and each routine exercise becomes
 * a set with its superset id, notes and freshly appended data entries.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.RealmInstant
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout

class CreateWorkoutFromRoutine(
    private val routineIdentity: String,
    private val editor: WorkoutEditor,
) : (MutableRealm) -> Workout {
    override fun invoke(mutableRealm: MutableRealm): Workout {
        // first() throws when no routine has this identity.
        val routine = mutableRealm.query(Routine::class, "identity == '${routineIdentity}'").find().first()
        val workout = mutableRealm.copyToRealm(Workout())
        workout.start = truncateInstantStatic(editor, RealmInstant.now())
        workout.title = routine.name
        workout.notes = routine.notes
        workout.routine = routine
        workout.placeholderType = routine.placeholderTypeEnum.type
        routine.routineExerciseList.forEach {
            val set = createSetForExerciseStatic(editor, it.exercise, workout)
            set.supersetId = it.supersetId
            set.notes = it.notes
            // Warm-up entries are appended before normal ones, so two warm-ups and three sets give
            // the tags WARM_UP, WARM_UP, NORMAL, NORMAL, NORMAL.
            for (i in 0 until it.numWarmupSets) {
                appendSetDataStatic(editor, set, null).setDataTag(SetType.WARM_UP)
            }
            for (i in 0 until it.numSets) {
                appendSetDataStatic(editor, set, null).setDataTag(SetType.NORMAL)
            }
        }
        workout.lastModified = RealmInstant.now()
        return workout
    }

}
