/*
 * Turns a date-valued point list into one smoothed trend line. When there are at least two points,
 * the init block builds a spline from buildAveragedSeries, which feeds each point into an
 * AverageAccumulator and keeps the running average at every index. It then thins those averages to
 * about forty samples plus the final point. getSeries exposes the spline only if it was built, and
 * update does nothing.
 */
package app.chart2

import averaging.AverageAccumulator
import android.content.Context
import android.graphics.Color
import app.chart.selection.DataPoint
import chart.spline.SplineRenderableSeries.SplineSeriesBuilder
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase
import com.ixvevio.extensions.builders.IxveVioBuilder
import java.util.Date

internal class AveragedChartSeries(private val points: List<DataPoint<Date, Double>>, strokeColor: Int, context: Context) : ChartSeries {

    private var trendSeries: XyRenderableSeriesBase? = null

    init {
        IxveVioBuilder.instance().run {
            val dataSeries = newXyDataSeries(Date::class.java, Double::class.javaObjectType)
                .build() as XyDataSeries<Date, Double>
            if (points.size > 1) {
                points.forEach { dataPoint -> dataSeries.append(dataPoint.date, dataPoint.value) }
                trendSeries = SplineSeriesBuilder(context)
                    .withDataSeries(buildAveragedSeries())
                    .withSplineEnabled(true)
                    .withStroke(strokeColor, 2.5f, true)
                    .withResolution(30)
                    .build()
            }
        }
    }

    //  Take a subsection of the input points list and create an average of it, splining that out.
    private fun buildAveragedSeries(): XyDataSeries<Date, Double> {
        // The bucket count grows with the data at one bucket per 20 points but never drops below
        // 5. For example, 300 points give 15 buckets, while 50 points give 2, which is raised to
        // 5.
        var averagesBuckets = points.size / POINTS_PER_BUCKET
        if (averagesBuckets < MIN_BUCKET_COUNT) averagesBuckets = MIN_BUCKET_COUNT
        var averageAccumulator = AverageAccumulator(averagesBuckets)
        val dateCollection = ArrayList<Date>()
        val averagesCollection = ArrayList<Double>()

        for (point in points) {
            // With more than 5 points every point is collected, so dateCollection and
            // averagesCollection share the indices of points, and the lookups below rely on that.
            // With 5 or fewer points both stay empty, and the early return hands back an empty
            // series.
            if (points.size > MIN_SERIES_SIZE) {
                averageAccumulator = averageAccumulator.add(point.value)
                dateCollection.add(point.date)
                averagesCollection.add(averageAccumulator.average())
            }
        }

        val averagesDataSeries = IxveVioBuilder
            .instance()
            .newXyDataSeries(Date::class.java, Double::class.javaObjectType)
            .build() as XyDataSeries<Date, Double>

        if (dateCollection.size < 2) return averagesDataSeries

        //  Add a point every `step` indices
        var step = points.size / 40
        // The step is points.size / 40 and at least 1. For example, 100 points give a step of 2,
        // while 30 points give 0, which is raised to 1.
        if (step < 1) step = 1

        // Index 0 is never sampled because the range starts at 1. With 100 points and a step of 2,
        // the sampled indices are 1, 3, …, 99.
        val indexRange = (1 until points.size).step(step)
        var lastAddedIndex = 0
        for (index in indexRange) {
            lastAddedIndex = index
            averagesDataSeries.append(dateCollection[index], averagesCollection[index])
        }

        //  Add the last point -- Always
        if (lastAddedIndex != points.size - 1) {
            averagesDataSeries.append(
                dateCollection[points.size - 1],
                averagesCollection[points.size - 1]
            )
        }

        return averagesDataSeries
    }

    override fun getSeries(): List<IRenderableSeries> {
        return mutableListOf<IRenderableSeries>().apply {
            // trendSeries stays null when fewer than two points were given, so the returned list
            // is then empty.
            if (trendSeries != null) {
                add(trendSeries!!)
            }
        }
    }

    override fun update() {}

    companion object {

        const val DEFAULT_STROKE_WIDTH = 8

        private const val MIN_POINTS_FOR_MARKERS = 25

        // Minimum number of raw points required before averaging is applied.
        val MIN_SERIES_SIZE = 5

        // Number of raw points per averaging bucket.
        private const val POINTS_PER_BUCKET = 20

        // Minimum number of "buckets" (averages) in the chart.
        private const val MIN_BUCKET_COUNT = 5

        private val ACCENT_COLOR = Color.argb(255, 0, 158, 170)
        private val LIGHT_ACCENT_COLOR = Color.argb(255, 178, 226, 229)
        private val DARK_ACCENT_COLOR = Color.argb(255, 0, 79, 85)
    }
}
