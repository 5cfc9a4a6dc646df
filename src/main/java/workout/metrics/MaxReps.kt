/*
 * Returns the highest rep count in any single set, reading null reps as zero; an empty list or
 * only negative counts give 0.0.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class MaxReps : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        return maxOf(0, setDataList.maxOfOrNull { it.reps ?: 0 } ?: 0).toDouble()
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.PICKHIGHEST
}
