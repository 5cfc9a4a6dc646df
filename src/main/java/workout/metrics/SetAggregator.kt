/*
 * Base for per-set metrics. Callers go through computeForExercise, which filters warm-ups on
 * request, decides from the exercise type whether bodyweight applies, and reads the exercise's
 * load settings. It then hands everything to the subclass's compute, while aggregateType tells
 * callers how results from several groups are merged.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import database.extensions.getLoadMultiplier
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.SetType

abstract class SetAggregator {
    abstract fun compute(
        setDataList: List<SetData>, bodyweight: Float?, effectiveWeight: Double,
        loadMultiplier: Double, weightUnit: WeightUnit
    ): Double

    fun computeForExercise(
        setDataList: List<SetData>,
        userBodyweightAtTheTime: Float?,
        includeWarmUps: Boolean,
        exercise: Exercise,
        weightUnit: WeightUnit
    ): Double {
        val setsToCompute = if (includeWarmUps) {
            setDataList
        } else {
            // Only sets tagged as warm-up are removed; any other tag, including null, stays.
            setDataList.filter { it.dataTag != SetType.WARM_UP }
        }
        // Only bodyweight and assisted exercises receive the user's bodyweight, which may itself
        // be null. Every other type gets 0f, so bodyweight terms in compute drop out.
        val bodyweight = when (ExerciseType.fromTypeValue(exercise.exerciseType)) {
            ExerciseType.BODYWEIGHT,
            ExerciseType.ASSISTED -> userBodyweightAtTheTime

            else -> 0f
        }
        // The load multiplier and effectiveWeight come from the exercise rather than the sets, so
        // they apply the same way to every set.
        val loadMultiplier = exercise.getLoadMultiplier()
        val value = compute(
            setsToCompute, bodyweight, exercise.effectiveWeight, loadMultiplier.toDouble(),
            weightUnit
        )
        return value
    }

    abstract val aggregateType: AggregationMode
}
