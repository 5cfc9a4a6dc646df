package app.chart

/**
 * How per-workout metric values combine: summed, the highest kept, or averaged.
 */
enum class AggregationMode {
    COMBINE,
    PICKHIGHEST,
    AVERAGE,
}
