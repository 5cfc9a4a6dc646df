package app.chart.selection

import app.chart.ChartMetric

/**
 * The metrics a chart can show; selectedIndex is the position of the shown one in metrics.
 */
data class ChartOptions(val metrics: List<ChartMetric>, val selectedIndex: Int)
