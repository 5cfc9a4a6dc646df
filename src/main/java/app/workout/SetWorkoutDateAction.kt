package app.workout

import app.config.toRealmInstant
import sp.repcount.database.model.Workout
import X7.h_2
import java.util.Date

class SetWorkoutDateAction(private val date: Date?) :
    (Workout, h_2) -> Unit {
    override fun invoke(mutableWorkout: Workout, mutableRealm: h_2) {
        // A null date clears the end time rather than leaving it unchanged.
        mutableWorkout.endTime = if (date != null) toRealmInstant(date) else null
    }
}
