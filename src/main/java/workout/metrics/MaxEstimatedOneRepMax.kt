/*
 * Finds the highest estimated one-rep max among the sets. Each estimate starts from the set weight
 * plus a bodyweight-derived amount and grows with the set's reps.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData
import kotlin.math.floor

class MaxEstimatedOneRepMax : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        // The bodyweight is scaled by effectiveWeight here, then passed into estimatedOneRepMax's
        // bodyweight parameter as this modifier.
        val modifier = (bodyweight ?: 0f) * effectiveWeight.toFloat()
        return setDataList
            .maxOfOrNull { estimatedOneRepMax(it, modifier, weightUnit) }?.coerceAtLeast(0.0) ?: 0.0
    }

    /**
     * One rep returns the floored weight. More reps use weight + reps * weight / 30, so 100 for 5
     * reps gives about 116.67. A zero weight, or null or zero reps, gives 0.0.
     */
    fun estimatedOneRepMax(set: SetData, bodyweight: Float?, weightUnit: WeightUnit): Double {
        val weight = (bodyweight ?: 0f) + (set.weightWithUnit?.valueIn(weightUnit) ?: 0f)
        val reps = set.reps
        if (weight == 0f || reps == null) {
            return 0.0
        }
        if (reps == 0) {
            return 0.0
        } else if (reps == 1) {
            return floor(weight.toDouble())
        } else {
            return weight + reps * weight / 30.0
        }
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.PICKHIGHEST
}
