/*
 * Sums the kcal of every set and skips sets whose kcal is null, so an empty or all-null list gives
 * 0.0; group results are combined.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class CountSum : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        return setDataList.mapNotNull { it.kcal }.sumOf { it.toDouble() }
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.COMBINE
}
