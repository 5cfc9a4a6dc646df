package exercise

/**
 * What the instruction screen shows of an exercise: its image, whether a video exists (null when
 * it has none), and the string resources of its muscles and equipment.
 */
data class ExerciseData(
    val imageUrl: String?,
    val supportsTriPairVideo: Boolean?,
    val primaryMuscles: List<Int>,
    val secondaryMuscles: List<Int>,
    val equipment: List<Int>
)
