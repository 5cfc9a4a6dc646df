/*
 * Holds the list of date range choices and which one is selected.
 */
package app.chart.selection

data class DateRangeOptions(val options: List<DateRangeOption>, val selectedIndex: Int)
