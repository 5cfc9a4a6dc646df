package sp.repcount.activities.routine

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sp.repcount.database.model.ref.RoutineExerciseRef

/**
 * The routine exercises of one overview row and the row's title, carried as action sheet data.
 */
@Parcelize
class RoutineExerciseData(val refs: Array<RoutineExerciseRef>, val title: String) : Parcelable
