/*
 * Returns the highest reps among sets done without added weight. A weighted set, or one with null
 * reps, contributes 0 rather than being dropped.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class MaxUnweightedReps : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        return setDataList
            .maxOfOrNull { unweightedReps(it, weightUnit) }?.coerceAtLeast(0.0) ?: 0.0
    }

    /**
     * A null weight counts as unweighted, so that set's reps are used. Only a weight above zero in
     * the requested unit excludes the set.
     */
    private fun unweightedReps(data: SetData, weightUnit: WeightUnit): Double {
        val reps = data.reps ?: return 0.0
        val weight = data.weightWithUnit?.valueIn(weightUnit) ?: 0f
        if (weight > 0) {
            // Bail if it's weighted.
            return 0.0
        }
        return reps.toDouble()
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.PICKHIGHEST
}
