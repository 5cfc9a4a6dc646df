package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sp.repcount.database.model.ref.RoutineExerciseRef
import sp.repcount.database.model.ref.WorkoutSetRef

/**
 * The exercise selection handed back to the screen that opened it: the caller's request code,
 * the chosen exercise identities in selection order, and the sets or routine exercises they
 * replace (null when adding).
 */
@Parcelize
class ExerciseSelectResult(
    val requestCode: Int,
    val exercises: Array<String>,
    val workoutSetIds: Array<WorkoutSetRef>?,
    val routineExerciseIds: Array<RoutineExerciseRef>?
) : Parcelable
