/*
 * Adds up each set's duration and ignores sets with null duration; an empty list or all-null
 * durations yields 0.0, and group results are combined.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class DurationSum : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        return setDataList.mapNotNull { it.duration }.sumOf { it.toDouble() }
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.COMBINE
}
