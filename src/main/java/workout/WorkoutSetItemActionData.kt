package workout

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import sp.repcount.database.model.ref.WorkoutRef
import sp.repcount.database.model.ref.WorkoutSetRef

/**
 * Data for the actions on a workout set item.
 *
 * @param workoutSetIdentities the workout sets the item stands for
 * @param workout the workout the sets belong to
 * @param sectionId the section the item is in
 */
@SuppressLint("ParcelCreator")
data class WorkoutSetItemActionData(val workoutSetIdentities: List<WorkoutSetRef>,
            val workout: WorkoutRef, val sectionId: String) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them: set count, each set ref, the
     * workout, then the section id.
     */
    constructor(source: Parcel) : this(ArrayList<WorkoutSetRef>().apply {
        val mutable_list = this
        val n =  source.readInt()
        for (i in 0 until n) {
            mutable_list.add(parcelableCreator<WorkoutSetRef>().createFromParcel(source))
        } },
        parcelableCreator<WorkoutRef>().createFromParcel(source),
        source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many refs follow. A count of 0 reads back
        // as an empty list.
        dest.writeInt(workoutSetIdentities.size)
        for (id in workoutSetIdentities) {
            id.writeToParcel(dest, flags)
        }
        workout.writeToParcel(dest, flags)
        // This is never null, so the readString()!! in the parcel constructor succeeds.
        dest.writeString(sectionId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WorkoutSetItemActionData> = object : Parcelable.Creator<WorkoutSetItemActionData> {
            override fun createFromParcel(source: Parcel): WorkoutSetItemActionData = WorkoutSetItemActionData(source)
            override fun newArray(size: Int): Array<WorkoutSetItemActionData?> = arrayOfNulls(size)
        }
    }
}
