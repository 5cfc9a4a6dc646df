package model

/**
 * A planned block of sets: the reps to reach, how many sets, and optionally a share of the
 * exercise's max and a note.
 */
data class ExerciseSet(
    val repsTarget: Int,
    val numSets: Int,
    val percentageOfMax: Float? = null,
    val notes: String? = null
)
