/*
 * Sets a workout's end time from the given date, or clears the end time when the date is null.
 */
package app.workout

import app.config.toRealmInstant
import sp.repcount.database.model.Workout
import io.realm.kotlin.MutableRealm
import java.util.Date

class SetWorkoutDateAction(private val date: Date?) :
    (Workout, MutableRealm) -> Unit {
    override fun invoke(mutableWorkout: Workout, mutableRealm: MutableRealm) {
        mutableWorkout.end = if (date != null) date.toRealmInstant() else null
    }
}
