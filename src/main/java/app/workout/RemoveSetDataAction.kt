package app.workout

import X7.h_2
import sp.repcount.database.model.WorkoutSet

class RemoveSetDataAction(
    private val position: Int,
) : (List<WorkoutSet>, h_2) -> Unit {
    override fun invoke(sets: List<WorkoutSet>, mutableRealm: h_2) {
        sets.forEach {
            // position applies to every set, and a set with fewer entries makes indexing throw.
            val setData = it.setData[position]
            it.setData.remove(setData)
            if (it.setData.isEmpty()) {
                // Remove the entire set as well
                it.workout2.workoutSetList.remove(it)
            }
        }
    }
}
