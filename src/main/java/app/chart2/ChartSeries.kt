package app.chart2

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries

/**
 * Builds the renderable series of one chart layer; update is called when the visible range changes.
 */
interface ChartSeries {
    fun getSeries(): List<IRenderableSeries>

    fun update()
}
