/*
 * A `Parcelable` handle to an exercise inside a routine. It is resolved in two steps: first the
 * routine by `routineId`, then the exercise within that routine by `routineExerciseId`.
 */
package sp.repcount.database.model.ref

import io.realm.kotlin.TypedRealm
import android.os.Parcelable
import database.extensions.findByIdentity
import kotlinx.parcelize.Parcelize
import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise

@Parcelize
data class RoutineExerciseRef(
    val routineId: String,
    val routineExerciseId: String,
    val exerciseName: String
) : Parcelable {
    fun fetchRoutineExercise(realm: TypedRealm): RoutineExercise? {
        val r = realm.query(
            Routine::class,
            "identity == '$routineId'"
        ).first().find()
        // A missing routine returns null before the inner search. `exerciseName` plays no part in
        // the lookup.
        return if (r != null) r.findByIdentity(routineExerciseId) else null
    }
}
