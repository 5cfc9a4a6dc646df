package result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sp.repcount.database.model.ref.RoutineRef

/**
 * A routine handed back to the screen that opened the routine editor, tagged with that screen's
 * request key.
 */
@Parcelize
data class RoutineResult(val requestKey: String?, val value: RoutineRef) : Parcelable
