package app.chart.scale

import androidx.annotation.StringRes
import sp.repcount.R

/**
 * The period that chart points are grouped by; label is the name shown in the group-by selector.
 */
enum class DateGroup(@StringRes val label: Int) {
    day(R.string.chart__date_filter_day),
    week(R.string.chart__date_filter_week),
    month(R.string.chart__date_filter_month),
    year(R.string.chart__date_filter_year),
}
