package chart

import app.chart.selection.ChartType
import app.chart.selection.DataPoint
import app.realm.facade.DateRange2
import java.util.Date

/**
 * The grouped points of one chart, drawn as type; range is the date range to zoom to, null for all.
 */
data class ChartData(
    val type: ChartType,
    val data: List<DataPoint<Date, Double>>,
    val range: DateRange2?,
)
