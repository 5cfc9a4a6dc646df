/*
 * Groups a routine's exercises into supersets, finds one exercise by identity and builds a
 * reference to the routine.
 */
package database.extensions

import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.ref.RoutineRef

// Consecutive exercises sharing the same superset id end up in one group
fun Routine.groupBySuperset() : List<List<RoutineExercise>> {
    val result = mutableListOf<MutableList<RoutineExercise>>()
    var prevId: String? = null
    routineExerciseList.forEach {
        // Null ids never match, so ids A, A, null, null, A give [A, A], [null], [null], [A]; the
        // first item always opens a new group.
        if (it.supersetId != null && it.supersetId == prevId) {
            result.last().add(it)
        }
        else {
            result.add(mutableListOf(it))
        }
        prevId = it.supersetId
    }
    return result
}

fun Routine.findByIdentity(identity: String): RoutineExercise? {
    return routineExerciseList.find { it.identity == identity }
}

fun Routine.toRoutineRef() = RoutineRef(identity, name)
