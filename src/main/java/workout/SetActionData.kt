/*
 * Parcels a set reference and a section id, where the reference writes itself first and CREATOR
 * reads it back through SetDataRef.CREATOR before the section id.
 */
package workout

import android.os.Parcel
import android.os.Parcelable
import app.workout.exercise.SetDataRef

data class SetActionData(val setRef: SetDataRef, val sectionId: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order must match createFromParcel: the SetDataRef data comes before sectionId.
        setRef.writeToParcel(out, flags)
        out.writeString(sectionId)
    }

    companion object CREATOR : Parcelable.Creator<SetActionData> {
        override fun createFromParcel(parcel: Parcel): SetActionData = SetActionData(
                SetDataRef.CREATOR.createFromParcel(parcel),
                parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<SetActionData?>(size)
    }
}
