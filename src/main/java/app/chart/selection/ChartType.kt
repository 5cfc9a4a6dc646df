package app.chart.selection

/**
 * minDataPoints is the fewest points the chart type can draw; with fewer the chart shows its empty
 * view.
 */
enum class ChartType(val minDataPoints: Int) {
    LINE(2),
    BAR(1),
    BUBBLE(1),
}
