/*
 * Turns a routine exercise into a reference, naming it empty when no exercise is set.
 */
package database.extensions

import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.ref.RoutineExerciseRef

fun RoutineExercise.toRoutineExerciseRef() = RoutineExerciseRef(
    routine.identity,
    identity,
    exercise?.displayName ?: ""
)
