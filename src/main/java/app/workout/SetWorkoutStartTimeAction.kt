package app.workout

import app.config.toRealmInstant
import sp.repcount.database.model.Workout
import X7.h_2
import java.util.Date

class SetWorkoutStartTimeAction(private val date: Date) : (Workout, h_2) -> Unit {
    override fun invoke(workout: Workout, mutableRealm: h_2) {
        // The date is non-null, so this can replace the start time but never clear it.
        workout.start = toRealmInstant(date)
    }
}
