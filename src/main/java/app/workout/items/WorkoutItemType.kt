/*
 * Enumerates the workout list row kinds, each with an integer value, and lets them travel through
 * a Parcel by constant name.
 */
package app.workout.items

import android.os.Parcel
import android.os.Parcelable

enum class WorkoutItemType(val value: Int) : Parcelable {
    TYPE_WEIGHTED_SET(2),
    TYPE_WORKOUT_SET_TITLE(3),
    TYPE_ADD_SET(4),
    TYPE_CARDIO(6),
    TYPE_OTHER(7),
    TYPE_DIVIDER(8),
    TYPE_SUPERSET_SUBTITLE(9),
    TYPE_WEIGHT_AND_DURATION(10);

    /**
     * Only the constant name is written, and createFromParcel reads it back with valueOf, so
     * renaming a constant breaks parcels written under the old name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkoutItemType> = object : Parcelable.Creator<WorkoutItemType> {
            override fun createFromParcel(parcel: Parcel) = valueOf(requireNotNull(parcel.readString()))
            override fun newArray(size: Int) = arrayOfNulls<WorkoutItemType>(size)
        }

        /**
         * Keyed by the integer value, so fromValue(9) gives TYPE_SUPERSET_SUBTITLE and an unlisted
         * value such as 5 gives null.
         */
        private val map = WorkoutItemType.values().associateBy(WorkoutItemType::value)

        fun fromValue(type: Int): WorkoutItemType? {
            return map[type]
        }

    }

    /**
     * The when lists every constant without an else, so adding a constant stops compilation here
     * until it is classified.
     */
    fun isWeighted(): Boolean {
        return when(this) {
            TYPE_WEIGHTED_SET -> true
            TYPE_OTHER -> true
            TYPE_CARDIO -> true
            TYPE_WEIGHT_AND_DURATION -> true
            TYPE_WORKOUT_SET_TITLE -> false
            TYPE_ADD_SET -> false
            TYPE_DIVIDER -> false
            TYPE_SUPERSET_SUBTITLE -> false
        }
    }
}
