/*
 * Adds reps across all sets and treats null reps as zero, so an empty list gives 0.0; group
 * results are combined.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class TotalReps : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        return setDataList.sumOf { it.reps ?: 0 }.toDouble()
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.COMBINE
}
