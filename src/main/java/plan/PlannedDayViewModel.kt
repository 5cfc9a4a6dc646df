package plan

import androidx.lifecycle.ViewModel

/**
 * Holds the exercises chosen for a planned day, in the order they were added.
 */
class PlannedDayViewModel : ViewModel() {
    val exerciseIds = mutableListOf<String>()

    fun addExercise(exerciseId: String) {
        exerciseIds.add(exerciseId)
    }
}
