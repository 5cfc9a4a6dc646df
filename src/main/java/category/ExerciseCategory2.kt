package category

/**
 * How a planned exercise's weight is given: as a share of the exercise's max, or as a fixed
 * weight (see model.Exercise2).
 */
enum class ExerciseCategory2(val label: String) {
    PERCENTAGE_OF_MAX("Percentage of max"),
    FIXED_WEIGHT("Fixed weight");

    companion object {
        fun all(): List<ExerciseCategory2> = values().toList()
    }
}
