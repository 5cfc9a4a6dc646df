/*
 * Removes the data entry at position from every given set, and drops a set from its workout once
 * it has no entries left.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import sp.repcount.database.model.WorkoutSet

class RemoveSetDataAction(
    private val position: Int,
) : (List<WorkoutSet>, MutableRealm) -> Unit {
    override fun invoke(sets: List<WorkoutSet>, mutableRealm: MutableRealm) {
        sets.forEach {
            val setData = it.setDataList[position]
            it.setDataList.remove(setData)
            if (it.setDataList.isEmpty()) {
                // Remove the entire set as well
                it.workout.workoutSetList.remove(it)
            }
        }
    }
}
