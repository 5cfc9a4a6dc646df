/*
 * A parcelable pair of identity and title, written as two strings and read back in the same order
 * by Creator, which CREATOR exposes for unparceling.
 */
package workout

import android.os.Parcel
import android.os.Parcelable

data class AboutItemData(
    val identity: String,
    val title: String
) : Parcelable {
    class Creator : Parcelable.Creator<AboutItemData> {
        /**
         * readString()!! throws if either string reads as null.
         */
        override fun createFromParcel(parcel: Parcel) = AboutItemData(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<AboutItemData>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(identity)
        out.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AboutItemData> = Creator()
    }
}
