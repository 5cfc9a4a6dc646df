package app.routine

/**
 * The screen the routine flow shows.
 */
enum class RoutineNavState {
    ROUTINE
}
