/*
 * Reacts to a data change on a workout by refreshing the view model's header state and sections.
 * Each field rule is checked in turn, so one change can trigger several refreshes. A full update
 * refreshes both, while removals and other results do nothing.
 */
package app.workout

import app.data.DataRemoval
import app.data.DataResult
import app.data.DataUpdate
import app.data.FieldChange
import app.logging.Logger
import sp.repcount.database.model.Workout

internal class WorkoutChangeHandler(
    private val viewModel: WorkoutViewModel,
) {
    /**
     * A change listing either of these fields refreshes the header state.
     */
    private val uniqueFields = listOf("start", "end")

    suspend operator fun invoke(change: DataResult) {
        when (change) {
            is FieldChange -> {
                // Logging is skipped when no output is attached, so the field list is only joined
                // when it will be written.
                if (Logger.instance.outputCount() != 0) {
                    val changedFields =
                        change.changedFields.joinToString(",") { field -> field }
                    Logger.instance.log("Changed fields $changedFields")
                }
                if (change.hasField("placeholderType")) {
                    viewModel.updateSectionsOf(change.value as Workout)
                }
                if (
                    change.changedFields.any { field -> uniqueFields.contains(field) }
                ) {
                    viewModel.updateHeaderStateOf(change.value as Workout)
                }
                if (change.hasField("start") || change.hasField("placeholderType")) {
                    // Cached set references are dropped before rebuilding, so sections for a new
                    // start or placeholder type are not built from old mappings.
                    viewModel.sectionMap.clear()
                    viewModel.updateSectionsOf(change.value as Workout)
                }
                if (change.hasField("workoutSetList")) {
                    viewModel.updateSectionsOf(change.value as Workout)
                    if (Logger.instance.outputCount() != 0) {
                        Logger.instance.log("A workout set was changed")
                    }
                }
            }
            is DataRemoval -> {}
            is DataUpdate -> {
                viewModel.updateHeaderStateOf(change.value as Workout)
                viewModel.updateSectionsOf(change.value as Workout)
            }
            else -> {}
        }
    }
}
