package app.chart.selection

import app.chart.scale.DateGroup

/**
 * The periods a chart can group by; selectedIndex is the position of the chosen one in groups.
 */
data class DateFilterOptions(val groups: List<DateGroup>, val selectedIndex: Int)
