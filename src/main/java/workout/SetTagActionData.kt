/*
 * Parcels a set reference, a SetType tag and a section id in that order, with the tag stored as
 * its enum name and restored through valueOf.
 */
package workout

import android.os.Parcel
import android.os.Parcelable
import app.workout.exercise.SetDataRef
import sp.repcount.database.model.SetType

data class SetTagActionData(val setRef: SetDataRef, val tag: SetType, val sectionId: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        setRef.writeToParcel(out, flags)
        // Because the tag is stored by name, createFromParcel's valueOf throws
        // IllegalArgumentException if the name matches no SetType constant.
        out.writeString(tag.name)
        out.writeString(sectionId)
    }

    companion object CREATOR : Parcelable.Creator<SetTagActionData> {
        /**
         * The reads follow writeToParcel's order exactly; reordering either side would misread the
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): SetTagActionData {
            return SetTagActionData(
                    SetDataRef.CREATOR.createFromParcel(parcel),
                    SetType.valueOf(parcel.readString()!!),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<SetTagActionData?>(size)
    }
}
