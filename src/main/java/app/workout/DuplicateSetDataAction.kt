package app.workout

import X7.h_2
import sp.repcount.database.model.SetData
import sp.repcount.database.model.WorkoutSet

class DuplicateSetDataAction(
    private val position: Int,
) : (List<WorkoutSet>, h_2) -> Unit {
    override fun invoke(mutableWorkoutSets: List<WorkoutSet>, mutableRealm: h_2) {
        mutableWorkoutSets.forEach {
            val setData = it.setData[position]
            val newData = SetData()
            newData.copyFrom(setData)
            // The copy goes right after its source, so with position 2 it lands at index 3.
            it.setData.add(position+1, newData)
        }
    }
}
