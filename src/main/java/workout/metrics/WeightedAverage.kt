package workout.metrics

import units.WeightUnit
import app.chart.AggregationMode
import sp.repcount.database.model.SetData

/**
 * Computes a rep-weighted mean of set weights, where each set counts once per rep. So 100 for 5
 * reps and 80 for 10 reps give 1300 / 15, about 86.67.
 */
class WeightedAverage : SetAggregator() {
    override fun compute(
        setDataList: List<SetData>,
        bodyweight: Float?,
        effectiveWeight: Double,
        loadMultiplier: Double,
        weightUnit: WeightUnit
    ): Double {
        val (sum, counts) = setDataList.mapNotNull { set ->
            val weight = set.weightWithUnit?.valueIn(weightUnit)
            val reps = set.reps
            // A set lacking either weight or reps is left out of both the sum and the count.
            if (weight != null && reps != null) {
                reps * weight to reps
            } else {
                null
            }
        }.fold(0.0 to 0.0) {
            (prevSum, prevCounts), (sum, counts) ->
            (prevSum + sum) to (prevCounts + counts)
        }
        // No usable sets, or reps that total zero, return 0.0 rather than dividing by zero.
        if (counts == 0.0) {
            return 0.0
        }
        return sum / counts
    }

    override val aggregateType: AggregationMode
        get() = AggregationMode.AVERAGE
}
