/*
 * A group of actions with an optional title and footer. It writes itself to a Parcel as the action
 * count, each action in order, then the title and the footer, and createFromParcel reads them back
 * in that same order.
 */
package actionsheet

import android.os.Parcel
import android.os.Parcelable

data class ActionSheetGroup(
    val actions: List<ActionSheetAction>,
    val title: String?,
    val footer: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(actions.size)
        // Actions are written inline through their own writeToParcel, so no class names are stored
        // and the leading count tells the reader how many to read.
        actions.forEach { it.writeToParcel(out, flags) }
        out.writeString(title)
        out.writeString(footer)
    }

    companion object CREATOR : Parcelable.Creator<ActionSheetGroup> {
        override fun createFromParcel(parcel: Parcel) =

            ActionSheetGroup(
                actions = parcel.readInt().let { size ->
                    ArrayList<ActionSheetAction>(size).apply {
                        repeat(size) {
                            add(ActionSheetAction.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                title = parcel.readString(),
                footer = parcel.readString(),
            )

        override fun newArray(size: Int) = arrayOfNulls<ActionSheetGroup>(size)
    }
}
