package app.routine

import workout.ui.ListItem

data class RoutineExerciseViewState(
    val name: String,
    val sections: List<ListItem>
)
