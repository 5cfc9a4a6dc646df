/*
 * A `Parcelable` handle to a routine. `fetchRoutine` returns the first routine whose identity
 * equals `routineId` in the given realm, or null.
 */
package sp.repcount.database.model.ref

import io.realm.kotlin.TypedRealm
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sp.repcount.database.model.Routine

@Parcelize
data class RoutineRef(
    val routineId: String,
    val routineName: String?
) : Parcelable {
    fun fetchRoutine(from: TypedRealm): Routine? {
        return from.query(Routine::class, "identity == '$routineId'").first().find()
    }
}
