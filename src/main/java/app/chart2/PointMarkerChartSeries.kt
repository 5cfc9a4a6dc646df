/*
 * Draws a date-valued point list as a spline trend line and shows or hides ellipse markers on it
 * depending on zoom. The init block builds the spline only when there are at least two points, and
 * it always prepares a 5-by-5 marker in markerColor. update reads the visible span of the spline's
 * date axis and attaches the marker only when that span is under 180 days or the series is short.
 * Until the spline is attached to a date axis, update does nothing.
 */
package app.chart2

import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import app.chart.selection.DataPoint
import chart.spline.SplineRenderableSeries
import chart.spline.SplineRenderableSeries.SplineSeriesBuilder
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.axes.DateAxis
import com.ixvevio.charting.visuals.pointmarkers.EllipsePointMarker
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import com.ixvevio.extensions.builders.IxveVioBuilder
import java.util.Date

internal class PointMarkerChartSeries(
    private val points: List<DataPoint<Date, Double>>,
    private val lineColor: Int,
    private val markerColor: Int,
    context: Context,
) : ChartSeries {
    private val trendSeries: SplineRenderableSeries?
    private val pointMarker: EllipsePointMarker

    init {
        IxveVioBuilder.instance().run {
            val dataSeries = newXyDataSeries(Date::class.java, Double::class.javaObjectType)
                .build() as XyDataSeries<Date, Double>
            if (points.size > 1) {
                points.forEach { dataPoint -> dataSeries.append(dataPoint.date, dataPoint.value) }
                trendSeries = SplineSeriesBuilder(context)
                    .withDataSeries(dataSeries)
                    .withStroke(lineColor, 1.5f, true)
                    .withSplineEnabled(true)
                    .withResolution(20)
                    .build()

            } else {
                // With zero or one point there is no line, and getSeries returns an empty list.
                trendSeries = null
            }

            // The marker is created once and reused, and update attaches or detaches this same
            // instance.
            pointMarker = newPointMarker(EllipsePointMarker())
                .withSize(5, 5)
                .withStroke(markerColor, 0.1f)
                .withFill(markerColor)
                .build() as EllipsePointMarker
        }
    }

    override fun getSeries(): List<IRenderableSeries> {
        return mutableListOf<IRenderableSeries>().apply {
            if (trendSeries != null) {
                add(trendSeries)
            }
        }
    }

    override fun update() {
        (trendSeries?.xAxis as? DateAxis)?.let { dateAxis ->
            // Hide markers when zooming out, by setting pointMarker = null
            val visibleMs = (dateAxis.visibleRange?.diff as? Date)?.time ?: 0
            // For example, 200 points over a visible span of 365 days hide the markers. The same
            // span with 20 points, or 200 points over 90 days, shows them.
            val pointMarkersCanBeVisible = when {
                visibleMs < ZOOM_THRESHOLD_MILLIS -> true
                points.size < MIN_POINTS_FOR_MARKERS -> true
                else -> false
            }
            trendSeries?.pointMarker = if (pointMarkersCanBeVisible) pointMarker else null
        }
    }


    companion object {

        const val DEFAULT_STROKE_WIDTH = 8

        // Zoom threshold where the trend lines will be drawn without points, see: "PointMarkerChartSeries"
        // and "setPointMarker" in "update()"
        private const val ZOOM_THRESHOLD_MILLIS =
            DateUtils.DAY_IN_MILLIS * 30L * 6 // 180 days

        // Points are always displayed if the series contains fewer data points than this value
        private const val MIN_POINTS_FOR_MARKERS = 25

        private val ACCENT_COLOR = Color.argb(255, 0, 158, 170)
    }
}
