package model

/**
 * Exercises done together (a superset), or a single exercise.
 */
data class ExerciseGroup(val exercises: List<Exercise2>)
