package model

/**
 * One day of a plan: a routine's identity, name and notes with its exercise groups.
 */
data class Day(
    val id: String,
    val title: String?,
    val notes: String?,
    val exerciseGroups: List<ExerciseGroup>
)
