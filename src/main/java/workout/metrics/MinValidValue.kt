/*
 * Finds the smallest weight, in the requested unit, among sets that were actually performed. A
 * weight-and-duration exercise counts a set when its duration is positive, and every other type
 * needs positive reps.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData

class MinValidValue : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        // Only the first set's exercise type is looked up, and that type decides validity for the
        // whole list.
        val exerciseType = ExerciseType.fromTypeValue(
            setDataList.firstOrNull()?.workoutSet?.exercise?.exerciseType
        )
        // Returns 0.0 when the list is empty or no valid set has a weight.
        return setDataList
            .mapNotNull { set ->
                val weight = set.weightWithUnit?.valueIn(weightUnit)
                val validSet = when (exerciseType) {
                    ExerciseType.WEIGHT_AND_DURATION -> (set.duration ?: 0) > 0
                    else -> (set.reps ?: 0) > 0
                }
                if (validSet) {
                    // A valid set whose weight is null is still left out by mapNotNull.
                    weight
                } else {
                    null // We only care about valid sets.
                }
            }.minOfOrNull { it.toDouble() }?.coerceAtMost(0.0) ?: 0.0
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.PICKHIGHEST
}
