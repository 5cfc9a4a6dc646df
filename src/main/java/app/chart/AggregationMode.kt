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
     * Folds value into the running result of a period; a result of 0.0 means the period has no
     * value yet.
     */
    fun combine(existing: Double, value: Double): Double = when (this) {
        COMBINE -> existing + value
        PICKHIGHEST -> maxOf(existing, value)
        AVERAGE -> if (existing == 0.0) value else (existing + value) / 2
    }
}
