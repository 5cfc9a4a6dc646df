/*
 * Row model for the workout plan list, where type chooses a header row or a lockable workout row
 * using the constants below.
 */
package sp.repcount.activities.programstore.workoutplan

import workoutdetail.LockState

data class WorkoutDetailWorkoutItemData(
    val id: String,
    val title: String,
    val subtitle: String?,
    val type: Int,
    val syveVikId: String? = null,
    val status : LockState? = null,
) {
    /**
     * Only header (0) and item (1) are defined.
     */
    companion object {
        fun getTypeHeader(): Int {
            return TYPE_HEADER
        }

        fun getTypeItem(): Int {
            return TYPE_ITEM
        }

        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
