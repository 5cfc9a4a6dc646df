/*
 * Pairs a record label with its formatted value for footer display.
 */
package app.chart.scale

data class StatDataItem(val label: String, val value: String)
