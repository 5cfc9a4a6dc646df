/*
 * Averages reps per set; a set with null reps counts as zero but still adds to the divisor, so 10,
 * null and 8 give 18 / 3 = 6.0.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class AverageReps : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        // An empty list returns 0.0 instead of dividing by zero and yielding NaN.
        if (setDataList.isEmpty()) {
            return 0.0
        }
        return setDataList.sumOf { it.reps ?: 0 } / setDataList.size.toDouble()
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.AVERAGE
}
