/*
 * A plan's title, two descriptions and an optional image URL.
 */
package workoutdetail

data class WorkoutPlanSummary(
    val imageUrl: String?,
    val title: String,
    val shortDescription: String,
    val longDescription: String,
)
