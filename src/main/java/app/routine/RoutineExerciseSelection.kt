package app.routine

import sp.repcount.database.model.RoutineExercise
import workout.ui.ListItem

/**
 * Holds the list of routine exercises together with the currently selected RoutineItem.
 */
class RoutineExerciseSelection(val routineExercises: List<RoutineExercise>) {
    /**
     * Null until something is selected; only this class can change it.
     */
    var selected: ListItem.RoutineItem? = null
        private set
}
