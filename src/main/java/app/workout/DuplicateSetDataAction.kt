/*
 * Duplicates the data entry at position in every given set, inserting the copy right after it, so
 * later entries shift down by one.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import sp.repcount.database.model.SetData
import sp.repcount.database.model.WorkoutSet

class DuplicateSetDataAction(
    private val position: Int,
) : (List<WorkoutSet>, MutableRealm) -> Unit {
    override fun invoke(mutableWorkoutSets: List<WorkoutSet>, mutableRealm: MutableRealm) {
        mutableWorkoutSets.forEach {
            // Each set needs an entry at this index.
            val setData = it.setDataList[position]
            val newData = SetData()
            newData.copyFrom(setData)
            it.setDataList.add(position+1, newData)
        }
    }
}
