package sets

/**
 * A value a set of an exercise type records.
 */
enum class SetCapability {
    WEIGHT,
    REPS,
    DURATION,
    KCAL,
    DISTANCE,
}
