/*
 * Base type for adapter rows, where viewType tells the adapter which holder to use; placeholder
 * and routine rows carry their data as properties.
 */
package workout.ui

import app.routine.RoutineExerciseSelection
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.RoutineExercise

abstract class ListItem(val viewType: Int) {

    companion object {
        /**
         * Kept distinct so that each value maps to one view type.
         */
        val TYPE_PLACEHOLDER = 0
        val TYPE_ROUTINE = 1
        val TYPE_HEADER = 3
        val TYPE_FOOTER = 4
    }

    class PlaceholderItem(
        var label: String?,
        var hint: String?,
        val placeholderType: PlaceholderType
    ) : ListItem(TYPE_PLACEHOLDER)

    class RoutineItem(val routineExercise: RoutineExerciseSelection, val title: String,
                      val subtitle: String?, val notes: Map<RoutineExercise, String?>) : ListItem(TYPE_ROUTINE)
}
