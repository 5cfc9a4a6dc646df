package app.chart

/**
 * How per-workout metric values combine: summed, the highest kept, or averaged.
 */
enum class AggregationMode {
    COMBINE,
    PICKHIGHEST,
    AVERAGE,
    ;

    /**
     * Folds value into the running result of a period that already holds count values; a result
     * of 0.0 means the period has no value yet.
     */
    fun combine(existing: Double, value: Double, count: Int): Double = when (this) {
        COMBINE -> existing + value
        PICKHIGHEST -> maxOf(existing, value)
        AVERAGE -> existing + (value - existing) / (count + 1)
    }
}
