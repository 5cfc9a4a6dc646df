/*
 * A `Parcelable` handle to one set of a workout. It is resolved by first finding the workout by
 * `workoutId` and then the set within it by `workoutSetId`.
 */
package sp.repcount.database.model.ref

import io.realm.kotlin.TypedRealm
import android.os.Parcelable
import database.extensions.findSetByIdentity
import kotlinx.parcelize.Parcelize
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

@Parcelize
data class WorkoutSetRef(
    val workoutId: String,
    val workoutSetId: String,
    val exerciseName: String?
) : Parcelable {
    fun fetchWorkoutSet(from: TypedRealm): WorkoutSet? {
        val w =
            from.query(Workout::class, "identity == '$workoutId'").first().find()
        // No workout means null without searching for the set. `exerciseName` is not used by this
        // lookup.
        return if (w != null) w.findSetByIdentity(workoutSetId) else null
    }
}
