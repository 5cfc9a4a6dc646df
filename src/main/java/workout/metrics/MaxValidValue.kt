/*
 * Returns the largest weight, in the requested unit, among sets that were actually performed. A
 * weight-and-duration exercise needs a positive duration for a set to count, and every other type
 * needs positive reps.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData

class MaxValidValue : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        // The type is read from the first set only, and every set in the list is judged by that
        // one type.
        val exerciseType = ExerciseType.fromTypeValue(
            setDataList.firstOrNull()?.workoutSet?.exercise?.exerciseType
        )
        // The maximum is clamped to at least 0, and 0.0 is returned when no valid set carries a
        // weight.
        return setDataList
            .mapNotNull { set ->
                val weight = set.weightWithUnit?.valueIn(weightUnit)
                val validSet = when (exerciseType) {
                    ExerciseType.WEIGHT_AND_DURATION -> (set.duration ?: 0) > 0
                    else -> (set.reps ?: 0) > 0
                }
                if (validSet) {
                    // A valid set with a null weight is still dropped here by mapNotNull.
                    weight
                } else {
                    null // We only care about valid sets.
                }
            }.maxOfOrNull { it.toDouble() }?.coerceAtLeast(0.0) ?: 0.0
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.PICKHIGHEST
}
