package app.workout

import X7.h_2
import X7.j_2
import io.realm.kotlin.types.RealmInstant
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Workout

internal class CopyWorkoutAction(
    private val realm: j_2,
    private val identity: String,
    private val editor: WorkoutEditor,
    private val placeholderType: String?,
) : (h_2) -> Workout {
    override fun invoke(it: h_2): Workout {
        val copy = h_2.a_2.a(it, Workout(), null, 2, null) as Workout
        // first() throws when no workout matches the identity, and !! throws when w returns null.
        val workout = it.w(
            realm.g(
                Workout::class,
                "identity == '$identity'"
            ).d().first()
        )!!
        copy.title = workout.title
        copy.notes = workout.notes
        copy.routine = workout.routine
        // The source workout becomes the copy's template.
        copy.template = workout
        for (set in workout.workoutSetList) {
            val newSet = createSetForExerciseStatic(editor, set.exercise, copy)
            newSet.supersetId = set.supersetId
            newSet.notes = set.notes
            // Each source entry gets one appended entry, and the source set is passed along with
            // it.
            for (i in set.setData.indices) {
                appendSetDataStatic(editor, newSet, set)
            }
        }
        copy.lastModified = RealmInstant.now()
        copy.placeholderType = placeholderType ?: PlaceholderType.BY_EXERCISE.type
        return copy
    }
}
