/*
 * Draws a person's record history as a chart inside Compose by hosting an Android charting
 * surface. The factory builds the surface once, choosing a dark or light theme and adding a date
 * x-axis and a numeric y-axis. On each update the records are turned into one date-to-number
 * series. The series is drawn as an animated filled area when there are at least two points, or as
 * a marker when there are fewer. Weight values are converted to the requested unit, times to
 * seconds and plain numbers used as they are.
 */
package chart.history

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.config.NightModeHelper
import app.ui.extensions.toEpochMillis
import units.WeightUnit
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.axes.DateAxis
import com.ixvevio.charting.visuals.axes.NumericAxis
import com.ixvevio.charting.visuals.pointmarkers.EllipsePointMarker
import com.ixvevio.core.framework.UpdateSuspender
import com.ixvevio.extensions.builders.IxveVioBuilder
import androidx.compose.runtime.State
import personalrecords.PersonalRecord
import personalrecords.PersonalRecordValue
import sp.repcount.R
import charts.ChartAxesScope
import charts.areaFill
import charts.dateAxis
import charts.fastMountainRenderableSeries
import charts.numericAxis
import charts.renderableSeries
import charts.setMarkerSize
import charts.solidFill
import charts.solidPenStyle
import charts.xAxes
import charts.xyScatterRenderableSeries
import charts.yAxes
import easing.EasingType
import easing.InterpolatorWrapper
import java.util.Date

/**
 * The points arrive as State, so reading points.value inside update makes the view refresh when
 * the records change.
 */
@Composable
fun RecordHistoryChart(
    modifier: Modifier = Modifier,
    weightUnit: WeightUnit?,
    points: State<List<PersonalRecord>?>,
) = AndroidView(
    factory = { ThemedSurfaceFactory.createSurface(it) },
    modifier = modifier,
    update = { surface ->
        val mainColor = ContextCompat.getColor(surface.context, R.color.app_main_color)
        val semiTransparentMainColor = ContextCompat.getColor(surface.context, R.color.app_main_color__semi_transparent_50)

        UpdateSuspender.using(surface) {
            // Plots the records in reverse list order, and a null list becomes empty, so the chart
            // then has no points.
            val validPoints = points.value
                ?.reversed()
                .orEmpty()

            // Update runs again on each refresh, so the old series must be removed or every
            // refresh would stack another copy on the surface.
            surface.renderableSeries.clear()

            // The y type is the boxed Double class, matching the Double values added below.
            val xyDataSeries = XyDataSeries(Date::class.java, Double::class.javaObjectType).apply {
                seriesName = null
            }
            // Dates and values are mapped from the same list in the same order, so the i-th date
            // pairs with the i-th value.
            xyDataSeries.append(
                validPoints.map { Date(it.date.toEpochMillis()) },
                validPoints.map { ChartSurfaceBinder.resolveValue(it.value, weightUnit) }
            )

            val strokeStyle = solidPenStyle(mainColor, 2f)

            surface.renderableSeries {
                // A single point is drawn as a marker instead of an area
                if (validPoints.size > 1) {
                    fastMountainRenderableSeries {
                        dataSeries = xyDataSeries
                        this.strokeStyle = strokeStyle
                        areaStyle = areaFill(mainColor, semiTransparentMainColor)

                        // Fades the area in over 400 ms after a 50 ms delay, and this starts again
                        // on every update.
                        IxveVioBuilder.instance()
                            .newOpacityAnimator(this)
                            .withInterpolator(InterpolatorWrapper(EasingType.EASE_IN_OUT_EXPO))
                            .withDuration(400L)
                            .withStartDelay(50L)
                            .start()
                    }
                } else {
                    xyScatterRenderableSeries {
                        dataSeries = xyDataSeries
                        this.strokeStyle = strokeStyle

                        pointMarker = EllipsePointMarker().apply {
                            setMarkerSize(6)
                            this.strokeStyle = solidPenStyle(mainColor, 0.1f)
                            fillStyle = solidFill(mainColor)
                        }
                    }
                }
            }

            // Fits both axes to the new data so the points fill the visible range.
            surface.zoomExtents()
        }
    }
)

/**
 * The theme is read only when the surface is created, so a night mode change shows only once the
 * view is built again.
 */
private object ThemedSurfaceFactory {

    fun createSurface(ctx: Context): IxveVioSurface =
        IxveVioSurface(ctx).apply {
            setTheme(
                if (NightModeHelper.isNightModeActive(ctx)) R.style.IxveVio_Theme_Dark
                else R.style.IxveVio_Theme
            )

            xAxes { XAxesConfigurer.configureXAxes(this) }
            yAxes { YAxesConfigurer.configureYAxes(this) }
        }

    private object XAxesConfigurer {
        fun configureXAxes(scope: ChartAxesScope) = scope.dateAxis(DateAxisConfigurer::configureDateAxis)

        private object DateAxisConfigurer {
            fun configureDateAxis(axis: DateAxis) {
                // Labels dates with a short month name and a four-digit year.
                axis.textFormatting = "MMM yyyy"
                axis.drawMajorBands = false
            }
        }
    }

    private object YAxesConfigurer {
        fun configureYAxes(scope: ChartAxesScope) = scope.numericAxis(NumericAxisConfigurer::configureNumericAxis)

        private object NumericAxisConfigurer {
            fun configureNumericAxis(axis: NumericAxis) {
                axis.drawMajorBands = false
            }
        }
    }
}

/**
 * Gives each record one y value, whichever kind of record it is, so that all of them can share the
 * numeric axis.
 */
private object ChartSurfaceBinder {
    fun resolveValue(value: PersonalRecordValue, unit: WeightUnit?): Double = computeValue(value, unit)

    /**
     * The when has a branch for each of the three value kinds, and only the weight branch uses the
     * unit.
     */
    private fun computeValue(value: PersonalRecordValue, unit: WeightUnit?) = when (value) {
        is PersonalRecordValue.Weight -> value.weightValue.valueIn(unit).toDouble()
        is PersonalRecordValue.Time -> value.durationValue.seconds.toDouble()
        is PersonalRecordValue.Number -> value.value.toDouble()
    }
}
