package app.workout

/**
 * Why a workout can't be finished as it is.
 */
enum class WorkoutError {
    HAS_INCOMPLETE_SETS
}
