/*
 * Adds up each set's distance and ignores sets with null distance; an empty list or all-null
 * distances yields 0.0, and group results are combined.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class DistanceSum : SetAggregator() {
    override fun compute(
        sets: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        return sets.mapNotNull { it.distance }.sumOf { it.toDouble() }
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.COMBINE
}
