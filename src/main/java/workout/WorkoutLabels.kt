/*
 * Builds a ReorderData whose label joins the sets' exercise display names with slashes, using "-"
 * for a set without an exercise, so Squat then none gives "Squat/-".
 */
package workout

import adapters.ReorderData
import sp.repcount.database.model.WorkoutSet

object WorkoutLabels {
    fun fromSets(sets: List<WorkoutSet>): ReorderData {
        return buildLabels(sets)
    }

    private fun buildLabels(sets: List<WorkoutSet>) = sets.joinToString("/") { workoutSet -> workoutSet.exercise?.displayName ?: "-" }
        .let { label ->

            ReorderData(label, sets)

        }
}
