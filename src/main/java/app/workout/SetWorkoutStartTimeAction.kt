/*
 * Sets a workout's start time from the given date, converted to a Realm instant for storage.
 */
package app.workout

import app.config.toRealmInstant
import sp.repcount.database.model.Workout
import io.realm.kotlin.MutableRealm
import java.util.Date

class SetWorkoutStartTimeAction(private val date: Date) : (Workout, MutableRealm) -> Unit {
    override fun invoke(workout: Workout, mutableRealm: MutableRealm) {
        workout.start = date.toRealmInstant()
    }
}
