/*
 * Superset helpers over a workout's set list, plus a builder for set references.
 */
package app.config

import sp.repcount.database.model.WorkoutSet
import sp.repcount.database.model.ref.WorkoutSetRef

/**
 * The set's position within its superset. It is null when supersetId is unset or the group has one
 * member; the third of three gives 2.
 */
val WorkoutSet.setIndex: Int?
	get() =
		supersetId?.let { supersetId->
			workout.workoutSetList.filter { workoutSet2->
				workoutSet2.supersetId == supersetId
			}.takeIf { it.size > 1 }?.indexOf(this)
		}


val WorkoutSet.sameRefSets: List<WorkoutSet>
	get() =
		if (supersetId != null) {
			workout.workoutSetList.filter { workoutSet ->
				workoutSet.supersetId == supersetId
			}
		} else listOf(this)


fun WorkoutSet.getWorkoutSetRef(): WorkoutSetRef {
	return WorkoutSetRef(workout.identity, identity, exercise?.name)
}
