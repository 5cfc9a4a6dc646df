/*
 * Divides total distance by total duration across the sets. Both totals come from the injected
 * DistanceSum and DurationSum, so null fields are skipped exactly as those aggregators skip them.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class DistancePerDuration(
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
        // Both sums get the same arguments, but they read only the distance and duration fields
        // and ignore bodyweight, load and unit.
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
        // Distance 5000 over duration 1500 gives about 3.33. The guard above keeps a zero duration
        // from producing infinity or NaN.
        return distance / duration
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.PICKHIGHEST
}
