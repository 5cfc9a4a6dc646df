/*
 * Derives a set entry's index, the sets of its superset and a reference carrying its workout
 * identity.
 */
package database.extensions

import app.workout.exercise.SetDataRef
import sp.repcount.database.model.SetData
import sp.repcount.database.model.WorkoutSet

val SetData.setIndex : Int?
get() = workoutSet.setDataList.indexOf(this)

/**
 * A set without a superset id stands alone, returned as a one-item list.
 */
val SetData.supersetSets: List<WorkoutSet>
get() = workoutSet.let { set ->
    set.supersetId?.let { supersetId ->
        set.workout.workoutSetList.filter { it.supersetId == supersetId }
    } ?: listOf(set)
}

fun SetData.toSetSummary() = SetDataRef(identity, workoutSet.workout.identity)
