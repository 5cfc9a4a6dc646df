package app.workout.exercise

import android.os.Parcel
import android.os.Parcelable

/**
 * Reference to an exercise by its id and name.
 */
class ExerciseRef(val exerciseId: String, val name: String) : Parcelable {
    /**
     * Writes the object to a Parcel.
     *
     * @param out Parcel to write to
     * @param flags Additional flags about writing the object
     */
    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Written in constructor order, exerciseId then name. createFromParcel reads in the same
        // order, so change both together.
        out.writeString(exerciseId)
        out.writeString(name)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExerciseRef) return false

        if (exerciseId != other.exerciseId) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = exerciseId.hashCode()
        // Mixes both fields so that refs equal under equals (same id and same name) also hash
        // equally.
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String = "ExerciseRef(exerciseId=$exerciseId, name=$name)"

    companion object {
        /** Parcelable Creator */
        @JvmField
        val CREATOR: Parcelable.Creator<ExerciseRef> =
            object : Parcelable.Creator<ExerciseRef> {
                override fun createFromParcel(parcel: Parcel): ExerciseRef {
                    // Both values written by writeToParcel are non-null Strings, so the !! holds
                    // for parcels this class wrote.
                    return ExerciseRef(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ExerciseRef?> = arrayOfNulls(size)
            }
    }
}
