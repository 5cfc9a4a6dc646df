/*
 * Holds a titled choice of date range, where the range may be null.
 */
package app.chart.selection

import app.realm.facade.DateRange2

data class DateRangeOption(val title: String, val dateRange: DateRange2?)
