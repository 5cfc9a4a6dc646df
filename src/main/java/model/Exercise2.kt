package model

/**
 * An exercise as a plan shows it: its name, its planned sets, and the max or fixed weight the
 * sets are worked from.
 */
data class Exercise2(
    val name: String,
    val sets: List<ExerciseSet>,
    val currentMax: Float? = null,
    val fixedWeight: Int? = null
)
