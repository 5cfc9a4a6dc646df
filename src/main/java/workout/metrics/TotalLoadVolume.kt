/*
 * Sums weight times reps over the sets. Each set's weight is its load, scaled by loadMultiplier,
 * plus bodyweight scaled by effectiveWeight; a null load, bodyweight or reps counts as zero.
 */
package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

class TotalLoadVolume : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        return setDataList.fold(0f) { total, set ->
            val reps = set.reps ?: 0
            // The bodyweight term is the same for every set. Load 20 with multiplier 2, bodyweight
            // 70 with effectiveWeight 0.5, and 10 reps add (40 + 35) * 10 = 750.
            val modifier = (bodyweight ?: 0f) * effectiveWeight.toFloat()
            val weight = (set.weightWithUnit?.valueIn(weightUnit) ?: 0f) * loadMultiplier.toFloat() + modifier
            total + weight * reps
        }.toDouble()
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.COMBINE
}
