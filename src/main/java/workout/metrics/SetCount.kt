/*
 * Counts the sets passed in without checking any field, so partly filled sets count too; group
 * results are combined.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class SetCount : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        return setDataList.size.toDouble()
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.COMBINE
}
