/*
 * Returns the longest duration among the sets as a Double, reading a null duration as zero.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class MaxDuration : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        // An empty list falls back to 0, and the outer maxOf keeps negative durations from pushing
        // the result below 0.
        return maxOf(0f, setDataList.maxOfOrNull { it.duration?.toFloat() ?: 0f } ?: 0f).toDouble()
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.PICKHIGHEST
}
