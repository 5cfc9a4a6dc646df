/*
 * Holds the optional arguments for a workout screen and rebuilds them from a Bundle. Equality,
 * hashing and toString all cover the same six fields, so it behaves like a data class built from
 * those values.
 */
package workout

import android.os.Bundle

class WorkoutFragmentArgs(
    val workoutId: String?,
    val transitionName: String?,
    val routineId: String?,
    val templateId: String?,
    val placeholderType: String?,
    val isCurrentWorkout: Boolean
) {
    /**
     * Every field is compared in declaration order, returning false at the first mismatch, which
     * keeps equals consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkoutFragmentArgs) return false
        if (workoutId != other.workoutId) return false
        if (transitionName != other.transitionName) return false
        if (routineId != other.routineId) return false
        if (templateId != other.templateId) return false
        if (placeholderType != other.placeholderType) return false
        if (isCurrentWorkout != other.isCurrentWorkout) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 fold, with null strings adding 0; all-null strings with
        // isCurrentWorkout true hash to 1.
        var result = workoutId?.hashCode() ?: 0
        result = 31 * result + (transitionName?.hashCode() ?: 0)
        result = 31 * result + (routineId?.hashCode() ?: 0)
        result = 31 * result + (templateId?.hashCode() ?: 0)
        result = 31 * result + (placeholderType?.hashCode() ?: 0)
        result = 31 * result + (if (isCurrentWorkout) 1 else 0)
        return result
    }

    override fun toString(): String {
        // The labels use the lowercase Bundle key spellings, such as workoutid and routineid,
        // rather than the property names.
        return "WorkoutFragmentArgs(workoutid=$workoutId, transitionName=$transitionName, routineid=$routineId, templateid=$templateId, placeholderType=$placeholderType, iscurrentworkout=$isCurrentWorkout)"
    }

    /**
     * A missing string key reads as null and a missing boolean as false, so an empty Bundle gives
     * all-null arguments with isCurrentWorkout false.
     */
    companion object {
        /**
         * Every argument is optional; the keys are those the navigation actions write.
         */
        fun fromBundle(bundle: Bundle): WorkoutFragmentArgs = WorkoutFragmentArgs(
            bundle.getString("workoutid"),
            bundle.getString("transitionName"),
            bundle.getString("routineid"),
            bundle.getString("templateid"),
            bundle.getString("placeholderType"),
            bundle.getBoolean("iscurrentworkout", false)
        )
    }
}
