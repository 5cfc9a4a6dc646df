package app.workout

import X7.h_2
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Workout

class SetWorkoutTypeAction(private val placeholderType: PlaceholderType) :
    (Workout, h_2) -> Unit {
    override fun invoke(workout: Workout, mutableRealm: h_2) {
        // Stores the type's string form, the same field that creating and copying write.
        workout.placeholderType = placeholderType.type
    }
}
