/*
 * Stores the chosen placeholder type on a workout as its type string, which placeholder lookups
 * later turn back into the enum.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Workout

class SetWorkoutTypeAction(private val placeholderType: PlaceholderType) :
    (Workout, MutableRealm) -> Unit {
    override fun invoke(workout: Workout, mutableRealm: MutableRealm) {
        workout.placeholderType = placeholderType.type
    }
}
