/*
 * Wraps the given date-valued points in one line series that is built when the object is created.
 * getSeries returns that single series every time, and update has no effect.
 */
package app.chart2

import app.chart.selection.DataPoint
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import com.ixvevio.extensions.builders.IxveVioBuilder
import java.util.Date

internal class LineChartSeries(private val points: List<DataPoint<Date, Double>>) : ChartSeries {
    private var lineSeries: IRenderableSeries = IxveVioBuilder.instance().run {
        val dataSeries = newXyDataSeries(Date::class.java, Double::class.javaObjectType).build() as XyDataSeries<Date, Double>
        // Every point is appended whatever the count, so an empty list still yields a line series,
        // just one with no data.
        points.forEach { dataPoint -> dataSeries.append(dataPoint.date, dataPoint.value) }
        newLineSeries()
            .withDataSeries(dataSeries)
            .withStrokeStyle(0xFFFFFF, 1f)
            .build()
    }

    override fun getSeries(): List<IRenderableSeries> = listOf(lineSeries)

    override fun update() {}
}
