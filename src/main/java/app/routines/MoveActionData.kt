/*
 * Parcelable pair of routine and workout-plan ids used as action-sheet payload.
 */
package app.routines

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class MoveActionData(
    val routineId: String,
    val workoutPlanId: String,
) : Parcelable
