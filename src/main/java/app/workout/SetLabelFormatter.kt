/*
 * Builds short labels for sets in a workout, made of a letter for the set group's position and
 * then a running number for normal sets or an arrow for drop sets. For example, the second normal
 * set in the second group reads "B2".
 */
package app.workout

import android.app.Application
import app.config.setIndex
import sp.repcount.database.model.SetData
import sp.repcount.database.model.SetType
import sp.repcount.database.model.WorkoutSet

class SetLabelFormatter(private val context: Application) {

    private fun normalSetIndex(data: SetData): String {
        // Normal sets are numbered 1, 2, 3, ...
        // drop sets and warm-up sets are not counted
        var dropSetCount = 0
        // Walks the group's sets in order and counts every set that is neither a drop set nor a
        // warm-up, stopping at the matching identity. For normal, warm-up, normal, the third set
        // gets "2". It gives "" if nothing matches.
        data.workoutSet?.setDataList?.forEach {
            if (it.dataTag != SetType.DROP_SET && it.dataTag != SetType.WARM_UP) ++dropSetCount
            if (it.identity == data.identity) {
                return "${dropSetCount}"
            }
        }
        return ""
    }

    fun indexToLetter(index: Int): String? {
        if (index <= 26 && index > 0) {
            // Maps 1 to 'A' through character code 1 + 64 = 65, and 26 to 'Z'. Zero, negatives and
            // values above 26 return null.
            return (index+64).toChar().toString()
        }
        return null
    }

    fun buildLabel(data: SetData?): String? {
        if (data != null) {
            val tag = data.dataTag
            var label = setLetter(data.workoutSet)?:""
            when(tag) {
                SetType.NORMAL -> label += normalSetIndex(data)
                SetType.DROP_SET -> label += SetType.arrow
                else -> {}
            }
            return label
        }
        return null
    }

    fun setLetter(set: WorkoutSet?): String? {
        if (set != null) {
            val index = set.setIndex
            if (index != null) {
                // The index is zero-based, so index 0 gives letter A.
                return indexToLetter(index+1)
            }
        }
        return null
    }
}
