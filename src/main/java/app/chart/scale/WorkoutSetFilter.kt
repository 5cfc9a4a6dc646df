/*
 * Picks out the set data of one exercise from a workout. ruleForExercise builds a rule that
 * matches by exercise identity, and filterSets appends each matching workout set's data, keeping
 * the workout's order.
 */
package app.chart.scale

import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

class WorkoutSetFilter {

    interface SetRule {
        fun matches(workoutSet: WorkoutSet): Boolean
    }

    fun ruleForExercise(identity: String): SetRule =
        ExerciseIdentityRule(identity)

    class ExerciseIdentityRule(private val exerciseIdentity: String) : SetRule {

        // A workout set with no exercise never matches.
        override fun matches(workoutSet: WorkoutSet): Boolean =
            workoutSet.exercise?.let { it.identity == exerciseIdentity } ?: false

    }

    fun filterSets(workout: Workout, rule: SetRule): List<SetData> {
        val result = mutableListOf<SetData>()
        workout.workoutSetList.forEach { ws ->
            if (rule.matches(ws)) {
                result.addAll(ws.setDataList)
            }
        }
        return result
    }
}
