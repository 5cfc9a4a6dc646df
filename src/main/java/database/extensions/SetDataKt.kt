package database.extensions

import app.workout.exercise.SetDataRef
import sp.repcount.database.model.SetData
import sp.repcount.database.model.WorkoutSet

/**
 * Never null in practice: indexOf gives -1 when absent.
 */
val SetData.setIndex : Int?
get() = workoutSet2.setDataList.indexOf(this)

/**
 * Without a superset id, only the owning set is returned.
 */
val SetData.supersetSets: List<WorkoutSet>
get() = workoutSet2.let { set ->
    set.supersetId?.let { supersetId ->
        set.workout2.workoutSetList.filter { it.supersetId == supersetId }
    } ?: listOf(set)
}

fun SetData.toSetSummary() = SetDataRef(identity, workoutSet2.workout2.identity)
