package listitems

import sp.repcount.activities.exerciseselect.SuperSetIndicator
import sp.repcount.database.model.Exercise

/**
 * One row of the exercise selection lists: the exercise and its superset badge.
 */
data class ExerciseListItem(val exercise: Exercise, val indicator: SuperSetIndicator)
