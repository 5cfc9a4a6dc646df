/*
 * Divides total duration by total distance, which gives time per unit of distance. Both totals
 * come from the injected summing aggregators, so null fields are skipped as they are there.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class DurationPerDistance(
    private val mDistanceCalculator: DistanceSum,
    private val mDurationCalculator: DurationSum
) : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        val distance = mDistanceCalculator.compute(
            setDataList, bodyweight, effectiveWeight, loadMultiplier,
            weightUnit
        )
        val duration = mDurationCalculator.compute(
            setDataList, bodyweight, effectiveWeight, loadMultiplier,
            weightUnit
        )
        // Only valid if both are positive
        if (distance <= 0 || duration <= 0) {
            return 0.0
        }
        // Duration 1500 over distance 5000 gives 0.3. The guard above keeps a zero distance from
        // producing infinity or NaN.
        return duration / distance
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.PICKHIGHEST
}
