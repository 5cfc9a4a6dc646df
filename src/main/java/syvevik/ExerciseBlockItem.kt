package syvevik

/**
 * List of exercises with the same exercise block id.
 */
data class ExerciseBlockItem(val id: String, val type: String?, val exercises: List<SyveVikExerciseListItem>)
