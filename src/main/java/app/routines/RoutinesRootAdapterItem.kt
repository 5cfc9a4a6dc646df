/*
 * Holds one list row as a view type, an optional id and an optional title, and can be written to
 * and read from a Parcel.
 */
package app.routines

import android.os.Parcel
import android.os.Parcelable

/**
 * Adapter item for simple list view with headers and clickable items
 */
data class RoutinesRootAdapterItem(val type: Int, val id: String?, val title: String?) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields are written as type, id, title. createFromParcel must read them back in exactly
        // this order.
        out.writeInt(type)
        out.writeString(id)
        out.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoutinesRootAdapterItem> {
        override fun createFromParcel(parcel: Parcel): RoutinesRootAdapterItem {
            // The reads mirror writeToParcel. The nullable readString matches the nullable id and
            // title.
            return RoutinesRootAdapterItem(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<RoutinesRootAdapterItem?> {
            return arrayOfNulls(size)
        }
    }
}
