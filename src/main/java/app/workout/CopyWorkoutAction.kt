/*
 * Copies a workout, found by its identity, into a new managed workout inside a write transaction
 * and returns it. The copy keeps title, notes and routine, points back to the source through
 * template, and gets one set per source set with the same number of data entries.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.types.RealmInstant
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Workout

internal class CopyWorkoutAction(
    private val realm: Realm,
    private val identity: String,
    private val editor: WorkoutEditor,
    private val placeholderType: String?,
) : (MutableRealm) -> Workout {
    override fun invoke(it: MutableRealm): Workout {
        val copy = it.copyToRealm(Workout())
        // The query runs on the realm outside the transaction, so findLatest brings the match into
        // this one; first() throws when no workout has this identity.
        val workout = it.findLatest(
            realm.query(
                Workout::class,
                "identity == '$identity'"
            ).find().first()
        )!!
        copy.title = workout.title
        copy.notes = workout.notes
        copy.routine = workout.routine
        copy.template = workout
        for (set in workout.workoutSetList) {
            val newSet = createSetForExerciseStatic(editor, set.exercise, copy)
            newSet.supersetId = set.supersetId
            newSet.notes = set.notes
            for (i in set.setDataList.indices) {
                appendSetDataStatic(editor, newSet, set)
            }
        }
        copy.lastModified = RealmInstant.now()
        // Without a given type the copy uses by-exercise placeholders.
        copy.placeholderType = placeholderType ?: PlaceholderType.BY_EXERCISE.type
        return copy
    }
}
