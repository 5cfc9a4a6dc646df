/*
 * A `Parcelable` holder of a workout id. `fetchWorkout` returns the first workout with that
 * identity in the given realm, or null when none matches.
 */
package sp.repcount.database.model.ref

import io.realm.kotlin.TypedRealm
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sp.repcount.database.model.Workout

@Parcelize
data class WorkoutRef(val workoutId: String) : Parcelable {
    fun fetchWorkout(from: TypedRealm): Workout? {
        return from.query(Workout::class, "identity == '$workoutId'").first().find()
    }
}
