/*
 * Wraps a date-valued point list in one column series whose outline and fill both use the given
 * color. The series is built once at construction, getSeries always returns that same series, and
 * update does nothing.
 */
package app.chart2

import app.chart.selection.DataPoint
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import com.ixvevio.extensions.builders.IxveVioBuilder
import java.util.Date

internal class ColumnChartSeries(points: List<DataPoint<Date, Double>>, private val color: Int) : ChartSeries {
    private val columnSeries: FastColumnRenderableSeries = IxveVioBuilder.instance().run {
        val dataSeries = newXyDataSeries(Date::class.java, Double::class.javaObjectType).build() as XyDataSeries<Date, Double>
        // Points are appended in list order, so the chart receives them in whatever order the
        // caller supplies, and an empty list gives a column series with no data.
        points.forEach { dataPoint -> dataSeries.append(dataPoint.date, dataPoint.value) }
        newColumnSeries()
            .withStrokeStyle(color)
            .withFillColor(color)
            .withDataSeries(dataSeries)
            .build() as FastColumnRenderableSeries
    }

    override fun getSeries(): List<IRenderableSeries> {
        return listOf(columnSeries)
    }

    override fun update() {}
}
