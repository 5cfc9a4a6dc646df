package app.workout.exercise

import io.realm.kotlin.TypedRealm
import android.os.Parcel
import android.os.Parcelable
import database.extensions.findSetDataByIdentity
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout

/**
 * Reference to a set by its id and the id of its workout.
 */
class SetDataRef(private val setId: String, private val workoutId: String) : Parcelable {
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
        // Order is setId then workoutId. createFromParcel passes its two reads to the constructor
        // in this same order.
        out.writeString(setId)
        out.writeString(workoutId)
    }

    override fun describeContents(): Int = 0

    /**
     * Returns the SetData object referenced by this reference, or null if it
     * cannot be found.
     *
     * @param from database to retrieve the object
     * @return SetData object if it is found, or null otherwise
     */
    fun findSetData(from: TypedRealm): SetData? =
        from
            .query(
                Workout::class,
                "${Workout::identity.name} == '$workoutId'",
            ).find()
            .firstOrNull()
            ?.let {
                // Only the first workout whose identity matches is searched. The result is null
                // when no workout matches or the workout has no set with setId.
                it.findSetDataByIdentity(setId)
            }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetDataRef) return false

        // Both ids must match, so the same setId under another workout is a different ref.
        if (setId != other.setId) return false
        if (workoutId != other.workoutId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = setId.hashCode()
        result = 31 * result + workoutId.hashCode()
        return result
    }

    override fun toString(): String = "SetDataRef(setId=$setId, workoutId=$workoutId)"

    companion object {
        /** Parcelable Creator */
        @JvmField
        val CREATOR: Parcelable.Creator<SetDataRef> =
            object : Parcelable.Creator<SetDataRef> {
                override fun createFromParcel(parcel: Parcel): SetDataRef {
                    // First read is setId, second is workoutId, mirroring writeToParcel.
                    val obj = SetDataRef(parcel.readString()!!, parcel.readString()!!)
                    return obj
                }

                override fun newArray(size: Int): Array<SetDataRef?> = arrayOfNulls(size)
            }
    }
}
