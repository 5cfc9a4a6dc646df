/*
 * Describes one tappable row of an action sheet and flattens it to and from a Parcel so it can
 * travel inside fragment arguments. writeToParcel and createFromParcel must keep the same field
 * order: title, style name, two flagged optional ints, actionId, then data.
 */
package actionsheet

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class ActionSheetAction(
    val title: String,
    val style: ActionStyle,
    @DrawableRes val iconRes: Int?,
    @ColorRes val iconTintColorRes: Int?,
    val actionId: Int,
    val data: Parcelable?
) :
    Parcelable {
    override fun describeContents() = 0

    /**
     * Each nullable resource id is written as a flag int followed by the value only when present,
     * so a null iconRes writes just 0 and a set one writes 1 then the id; the reader mirrors this.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // The style is stored by enum name, so renaming an ActionStyle constant makes valueOf fail
        // on data written before the rename.
        out.writeString(style.name)
        if (iconRes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(iconRes)
        }
        if (iconTintColorRes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(iconTintColorRes)
        }
        out.writeInt(actionId)
        out.writeParcelable(data, flags)
    }

    companion object CREATOR : Parcelable.Creator<ActionSheetAction> {
        override fun createFromParcel(parcel: Parcel) =
            ActionSheetAction(
                parcel.readString()!!,
                ActionStyle.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(ActionSheetAction::class.java.classLoader)
            )

        override fun newArray(size: Int) = arrayOfNulls<ActionSheetAction>(size)
    }
}
