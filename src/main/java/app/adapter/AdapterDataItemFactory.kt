package app.adapter

import android.app.Application
import app.routine.RoutineExerciseSelection
import sp.repcount.R
import sp.repcount.database.model.Routine
import workout.ui.ListItem

/**
 * Builds the rows of the routine overview: the header with name, notes and target type, and one
 * row per superset group.
 */
class AdapterDataItemFactory {

    fun createHeader(routine: Routine): ListItem.PlaceholderItem =
        ListItem.PlaceholderItem(routine.name, routine.notes, routine.placeholderTypeEnum)

    /**
     * The title joins the group's exercise names with "/"; the subtitle gives the set count of
     * the first exercise, or nothing when it has none.
     */
    fun createRoutineItem(selection: RoutineExerciseSelection, application: Application): ListItem.RoutineItem {
        val exercises = selection.routineExercises
        val title = exercises.joinToString("/") { it.exercise?.displayName ?: "" }
        val numSets = exercises.firstOrNull()?.numSets ?: 0
        val subtitle = if (numSets > 0) application.getString(R.string.routine__num_sets) + ": " + numSets else null
        return ListItem.RoutineItem(selection, title, subtitle, exercises.associateWith { it.notes })
    }
}
