/*
 * Immutable pair of an exercise name and its ordered RoutineExerciseItem rows.
 */
package app.routine


data class RoutineExerciseViewState(
    val name: String,
    val sections: List<RoutineExerciseItem>
)
