/*
 * Draws an XY series as a line strip that is optionally smoothed by cosine interpolation, with
 * point markers at the original data points. On each draw, internalDraw resamples the pass's
 * screen coordinates into the reused splineX and splineY buffers and strokes them through the
 * series drawing manager. It then draws markers from the unresampled coordinates. getXRange and
 * getYRange widen the base ranges by a density-scaled margin, and the nested builder configures a
 * single instance.
 */
package chart.spline

import android.content.Context

import com.ixvevio.charting.model.dataSeries.IDataSeries
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator
import com.ixvevio.charting.visuals.axes.IAxis
import com.ixvevio.charting.visuals.renderableSeries.ISeriesDrawingManager
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpXySeriesInfoProvider
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider
import com.ixvevio.core.framework.SmartPropertyBoolean
import com.ixvevio.core.framework.SmartPropertyInteger
import com.ixvevio.core.model.FloatValues
import com.ixvevio.core.utility.IxveVioDebugLogger
import com.ixvevio.data.model.IRange
import com.ixvevio.drawing.common.DrawingContextFactory
import com.ixvevio.drawing.common.IAssetManager2D
import com.ixvevio.drawing.common.IRenderContext2D
import com.ixvevio.extensions.builders.base.PenStyleBuilder
import logging.Logger

/**
 * Renders a spline line series with point markers.
 */
class SplineRenderableSeries : XyRenderableSeriesBase {
    /**
     * Spline smoothing is on by default, and resolution defaults to 10 output samples per input
     * data point.
     */
    private val splineEnabledProperty = SmartPropertyBoolean(true)
    private val resolutionProperty = SmartPropertyInteger(10)

    var splineEnabled: Boolean
        get() = splineEnabledProperty.value
        set(value) {
            splineEnabledProperty.setStrongValue(value)
        }

    var resolution: Int
        get() = resolutionProperty.value
        set(value)= resolutionProperty.setStrongValue(value)

    /**
     * Reused output buffers holding the coordinates that are actually stroked; resampleSpline
     * refills them on every draw and disposeCachedData releases them.
     */
    private val splineX = FloatValues()
    private val splineY = FloatValues()

    /**
     * Makes a rendering failure get logged only once per series instance, although every failure
     * is still rethrown.
     */
    private var errorLogged = false

    /**
     * Widens the range on both sides by factor*0.6 viewport units converted to data units.
     * Example: density 2 gives factor 20, so 12 units; for a range of 0..100 on an axis with
     * viewport dimension 600, delta is 100*12/600 = 2 and the range becomes -2..102.
     */
    private fun padRange(range: IRange, axis: IAxis, factor: Float) {
        val min = range.getMinAsDouble()
        val max = range.getMaxAsDouble()
        val delta = (max - min) * (factor * 0.6f) / axis.axisViewportDimension
        range.setMinMaxDouble(min - delta, max + delta)
    }

    private fun resampleSpline(
        newX: FloatValues,
        newY: FloatValues,
        renderPassData: LineRenderPassData,
        splineEnabled: Boolean,
        resolution: Int
    ) {
        // When the spline is off, splineX and splineY receive the unresampled coordinates, which
        // internalDraw then strokes.
        if (!splineEnabled) {
            copyCoords(newX, newY, renderPassData)
            return
        }

        // The output has resolution samples per input point, so 5 points at resolution 10 give 50
        // samples.
        val dataPointCount = renderPassData.pointsCount()
        val resampledCount = dataPointCount * resolution

        newX.setSize(resampledCount)
        newY.setSize(resampledCount)

        val xValues = renderPassData.xCoords.itemsArray
        val yValues = renderPassData.yCoords.itemsArray

        if (yValues.size != xValues.size) {
            Logger.debug { "This is not right" }
        }

        val resampledXValues = newX.itemsArray

        // Resampled X positions are spaced evenly from the first input X to the last. For X from 0
        // to 98 with 50 samples, step is 98/49 = 2, so the last sample lands exactly on the last
        // point.
        val totalRange = xValues[dataPointCount - 1] - xValues[0]
        val step = totalRange / (resampledCount - 1)

        for (i in 0 until resampledCount) {
            resampledXValues[i] = xValues[0] + i * step
        }

        var interpolatedY = FloatArray(0)
        try {
            // The point count is passed separately from the arrays, and the interpolator takes its
            // final output value from y[count - 1], the last point in use.
            interpolatedY = CosineInterpolator().interpolate(xValues, yValues, resampledXValues, dataPointCount)
        } catch (e: Exception) {
            IxveVioDebugLogger.instance().handleException(e)
            // If interpolation throws, the series falls back to straight segments through the
            // original coordinates instead of drawing nothing.
            copyCoords(newX, newY, renderPassData)
            return
        }

        System.arraycopy(interpolatedY, 0, newY.itemsArray, 0, resampledCount)
    }

    /**
     * Sizes both buffers to the pass's point count and copies the raw screen coordinates into
     * them; this runs when smoothing is off or interpolation fails.
     */
    private fun copyCoords(newX: FloatValues, newY: FloatValues, renderPassData: LineRenderPassData) {
        val count = renderPassData.pointsCount()
        newX.setSize(count)
        newY.setSize(count)
        System.arraycopy(renderPassData.xCoords.itemsArray, 0, newX.itemsArray, 0, count)
        System.arraycopy(renderPassData.yCoords.itemsArray, 0, newY.itemsArray, 0, count)
    }

    override fun disposeCachedData() {
        super.disposeCachedData()
        splineX.disposeItems()
        splineY.disposeItems()
    }

    /**
     * Pads the range by a margin factor of ten times the display density, which padRange scales by
     * 0.6; the Y range is padded the same way against the default Y axis.
     */
    override fun getXRange(): IRange {
        val xRange = super.getXRange()
        val dimension = context.resources.displayMetrics.density * 10
        padRange(xRange, parentSurface.xAxes.default, dimension)
        return xRange
    }

    override fun getYRange(xCoordCalc: ICoordinateCalculator, isPercentage: Boolean): IRange {
        val yRange = super.getYRange(xCoordCalc, isPercentage)
        val dimension = context.resources.displayMetrics.density * 10
        padRange(yRange, parentSurface.yAxes.default, dimension)
        return yRange
    }

    /**
     * Uses LineRenderPassData because internalDraw casts its pass data to that type; hit tests
     * combine the point-marker and line providers.
     */
    constructor() : this(
        LineRenderPassData(),
        CompositeHitProvider(PointMarkerHitProvider(), LineHitProvider()),
        NearestXyPointProvider()
    )

    private constructor(
        renderPassData: XyRenderPassData,
        hitProvider: IHitProvider,
        nearestPointProvider: INearestPointProvider
    ) : super(renderPassData, hitProvider, nearestPointProvider) {
        setSeriesInfoProvider(LerpXySeriesInfoProvider())
    }

    override fun internalDraw(
        renderContext: IRenderContext2D,
        assetManager: IAssetManager2D,
        renderPassData: ISeriesRenderPassData
    ) {
        val seriesAlpha = opacity
        // A fully transparent series draws nothing, neither the line nor the markers.
        if (seriesAlpha == 0f) {
            return
        }

        val pen = strokeStyle
        // Resampling, line drawing and point markers all happen only when a visible stroke pen is
        // set.
        if (pen != null && pen.isVisible) {
            val lineData = renderPassData as LineRenderPassData
            resampleSpline(splineX, splineY, lineData, splineEnabled, resolution)
            val lineDrawingContext = DrawingContextFactory.LINES_STRIP_DRAWING_CONTEXT
            val linePen = assetManager.createPen(pen, seriesAlpha)
            val isDigitalLine = lineData.isDigitalLine
            val closeGaps = lineData.closeGaps

            val drawingManager = services.getService(ISeriesDrawingManager::class.java)
            drawingManager.beginDraw(renderContext, lineData)
            try {
                drawingManager.iterateLines(
                    lineDrawingContext, linePen,
                    splineX, splineY, isDigitalLine, closeGaps
                )
            } catch (e: Exception) {
                if (!errorLogged) {
                    errorLogged = true
                    Logger.error(e, "Error when rendering spline line")
                }
                // Rethrowing lets the caller see every failure; in that case endDraw and the
                // markers are skipped for this pass.
                throw e
            }

            // Markers are drawn after endDraw from the pass's original coordinates, so they sit on
            // the data points rather than on the resampled samples.
            drawingManager.endDraw()

            // point markers
            this.drawPointMarkers(renderContext, assetManager, lineData.xCoords, lineData.yCoords)
        }
    }

    /**
     * Holds a single series created up front; each with-method changes it, and build returns that
     * same instance, so building twice yields one shared object.
     */
    class SplineSeriesBuilder(context: Context) {
        private val series = SplineRenderableSeries()
        private val displayMetrics = context.resources.displayMetrics

        /** Specifies the [IDataSeries]  */
        fun withDataSeries(dataSeries: IDataSeries<*, *>): SplineSeriesBuilder {
            series.dataSeries = dataSeries
            return this
        }

        /** Specifies whether spline is enabled  */
        fun withSplineEnabled(splineEnabled: Boolean): SplineSeriesBuilder {
            series.splineEnabled = splineEnabled
            return this
        }

        /** Specifies the stroke paint  */
        fun withStroke(strokeColor: Int, thickness: Float, isAntiAliased: Boolean): SplineSeriesBuilder {
            series.strokeStyle = PenStyleBuilder.SolidPenStyleBuilder(displayMetrics)
                .withThickness(thickness)
                .withColor(strokeColor)
                .withAntiAliasing(isAntiAliased)
                .build()
            return this
        }

        /** Specifies the spline resolution  */
        fun withResolution(value: Int): SplineSeriesBuilder {
            series.resolution = value
            return this
        }

        /** Returns the configured [SplineRenderableSeries]  */
        fun build(): SplineRenderableSeries {
            return series
        }
    }
}
