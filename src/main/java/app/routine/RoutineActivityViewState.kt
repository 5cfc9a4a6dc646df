/*
 * Immutable view state; createDefault starts at RoutineNavState.ROUTINE with a null routine
 * identity and an empty exercise id list.
 */
package app.routine

data class RoutineActivityViewState(
    val navState: RoutineNavState,
    val routineIdentity: String? = null,
    val routineExerciseIds: List<String> = listOf()
) {
    companion object {
        fun createDefault(): RoutineActivityViewState {
            return RoutineActivityViewState(
                RoutineNavState.ROUTINE,
            )
        }
    }
}
