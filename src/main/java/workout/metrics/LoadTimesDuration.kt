/*
 * Sums, over all sets, the set weight in the requested unit plus bodyweight, multiplied by the
 * set's duration. A missing weight, bodyweight or duration each counts as zero.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class LoadTimesDuration : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        // The total builds in Float and widens to Double only at the end; bodyweight 70, weight 10
        // and duration 30 add 2400.
        return setDataList.fold(0f) { total, set ->
            val weight = (bodyweight ?: 0f) + (set.weightWithUnit?.valueIn(weightUnit) ?: 0f)
            total + weight * (set.duration ?: 0)
        }.toDouble()
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.COMBINE
}
