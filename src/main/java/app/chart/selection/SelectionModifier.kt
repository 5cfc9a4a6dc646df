/*
 * Gesture modifier that switches a chart between zoom-and-pan and picking a single data point. A
 * long press enters SELECT mode: the given zoom/pan and pinch-zoom modifiers are turned off, and a
 * vertical line plus a hidden marker dot are added to the parent surface's annotations. Touch
 * events that last more than 125 ms then hit-test the first renderable series, move the line and
 * the marker, and report the data index and touch x to the listener. A single tap goes back to
 * ZOOM_AND_PAN, which removes both annotations, resets selectedIndex and reports null. The mode,
 * selectedIndex and both annotations are shared state across these callbacks.
 */
package app.chart.selection

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import app.ui.extensions.dpToPx
import app.ui.extensions.withAlpha
import com.ixvevio.charting.model.dataSeries.XyDataSeries
import com.ixvevio.charting.modifiers.GestureModifierBase
import com.ixvevio.charting.modifiers.PinchZoomModifier
import com.ixvevio.charting.modifiers.ZoomPanModifier
import com.ixvevio.charting.visuals.annotations.CustomAnnotation
import com.ixvevio.charting.visuals.axes.DateAxis
import com.ixvevio.charting.visuals.axes.NumericAxis
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs
import com.ixvevio.extensions.builders.IxveVioBuilder
import java.util.Collections
import java.util.Date
import timber.log.Timber

class SelectionModifier(
    private val zoomPanModifier: ZoomPanModifier?,
    private val pinchZoomModifier: PinchZoomModifier?,
    private val lightTheme: Boolean,
) :
    GestureModifierBase() {

    init {
        // Lets this modifier still get touches that other modifiers on the surface have already
        // handled.
        receiveHandledEvents = true
    }

    // Half the marker size, used to centre the marker on the selected point
    private val radius: Float
        get() {
            // MarkerDot draws a circle of diameter dpToPx(10) from its top-left corner. At density
            // 3 that is a 30 px dot, so this returns 15f, the offset that centres the dot on the
            // point.
            val touchRadius = context.dpToPx(10)
            return touchRadius / 2f
        }

    /**
     * Reused on every update; verticalSliceHitTest fills it in place.
     */
    private val hitTestInfo = HitTestInfo()

    /**
     * -1 means nothing is selected. It is reset when leaving SELECT, so the first hit after
     * re-entering is always reported, even at the same index.
     */
    private var selectedIndex: Int = -1
    private var markerAnnotation: CustomAnnotation? = null
    private var annotationLine: CustomAnnotation? = null
    private var mode: MainSyncService = MainSyncService.ZOOM_AND_PAN
    private var selectionListener: ConnectionStatus? = null

    /**
     * In ZOOM_AND_PAN this only reports null. Otherwise the line follows every touch x, while the
     * marker moves and the listener fires only when the hit index changes.
     */
    private fun updateSelection(event: MotionEvent) {
        if (mode == MainSyncService.ZOOM_AND_PAN) {
            selectionListener?.invoke(null, 0f)
            return
        }

        val pt = PointF(event.x, event.y)
        // pt is translated relative to the modifier surface; the code below reads pt, not a return
        // value.
        getPointRelativeTo(pt, getModifierSurface())

        // The line moves before the series check, so it tracks the finger even when there is no
        // series.
        annotationLine?.x = pt.x

        val surface = parentSurface
        if (surface.renderableSeries.size == 0) {
            return
        }

        val rs = parentSurface.renderableSeries.first()
        // Hit-tests by the vertical slice at the touch x of the first series only.
        rs.verticalSliceHitTest(hitTestInfo, pt.x, pt.y)

        // If the same index is hit again, the marker does not move and no duplicate callback is
        // sent.
        if (hitTestInfo.isHit && hitTestInfo.dataSeriesIndex != selectedIndex) {
            // The marker is created hidden and stays hidden until the first hit.
            if (markerAnnotation?.isHidden == true) {
                markerAnnotation?.show()
            }

            val pointIndex = hitTestInfo.dataSeriesIndex
            val dataSeries = rs.dataSeries as XyDataSeries<Date, Double>
            val x = dataSeries.xValues[pointIndex]
            val y = dataSeries.yValues[pointIndex]

            val xAxis = (rs.xAxis as? DateAxis)
            val yAxis = (rs.yAxis as? NumericAxis)

            // Returning here leaves selectedIndex unchanged, so the listener is not called.
            if (xAxis == null || yAxis == null) {
                return
            }

            val xCoord = xAxis.getCoordinate(x)
            val yCoord = yAxis.getCoordinate(y)

            // Places the dot's top-left corner so its centre lands on the data point.
            markerAnnotation?.x = xCoord - radius
            markerAnnotation?.y = yCoord - radius

            selectedIndex = hitTestInfo.dataSeriesIndex

            // Checking the tree count skips building the log string when no tree is planted.
            if (Timber.treeCount != 0) {
                Timber.d("Selection Changed to ${hitTestInfo.dataSeriesIndex}")
            }
            // Reports the touch x, not the data point's screen x.
            selectionListener?.invoke(hitTestInfo.dataSeriesIndex, pt.x)
        }
    }

    fun setSelectionListener(l: ConnectionStatus?) {
        selectionListener = l
    }

    fun setMode(mode: MainSyncService) {
        // Returning early on the same mode keeps the annotations from being added to the surface
        // twice.
        if (this.mode == mode) return

        // Panning and pinching work only in ZOOM_AND_PAN, so a drag in SELECT moves the selection
        // instead of the chart.
        pinchZoomModifier?.isEnabled = mode == MainSyncService.ZOOM_AND_PAN
        zoomPanModifier?.isEnabled = mode == MainSyncService.ZOOM_AND_PAN

        this.mode = mode

        if (mode == MainSyncService.ZOOM_AND_PAN) {
            annotationLine?.let {
                if (Timber.treeCount != 0) {
                    Timber.d("Removing line")
                }
                parentSurface.annotations.remove(it)
                // Cleared so the next switch away from ZOOM_AND_PAN builds fresh views.
                annotationLine = null
            }

            markerAnnotation?.let {
                parentSurface.annotations.remove(markerAnnotation)
                markerAnnotation = null
            }
            this.selectedIndex = -1
            selectionListener?.invoke(null, 0f)

            return
        }

        if (annotationLine == null) {
            val contrast = if (lightTheme) {
                Color.WHITE.withAlpha(100)
            } else {
                Color.BLACK.withAlpha(100)
            }

            annotationLine = IxveVioBuilder.instance().newCustomAnnotation()
                .withContent(
                    CrosshairLine(context).apply {
                        // The content fills the whole surface, which replaces the view's own
                        // minimum width.
                        minimumHeight = parentSurface.height
                        minimumWidth = parentSurface.width
                        setColor(contrast)
                    }
                )
                .build()
            if (Timber.treeCount != 0) {
                Timber.d("Adding line")
            }
        }

        if (markerAnnotation == null) {
            val contrast = if (lightTheme) {
                Color.WHITE
            } else {
                Color.BLACK
            }

            markerAnnotation = IxveVioBuilder.instance().newCustomAnnotation()
                .withContent(
                    MarkerDot(context).apply {
                        setColor(contrast)
                        minimumHeight = parentSurface.height
                        minimumWidth = parentSurface.width
                    }
                )
                .build()

            // Hidden until updateSelection finds its first hit.
            markerAnnotation?.hide()
        }

        // Both annotations are non-null here because they were created just above.
        Collections.addAll(parentSurface.annotations, annotationLine, markerAnnotation)
    }

    override fun onLongPress(e: MotionEvent) {
        if (mode != MainSyncService.SELECT) {
            setMode(MainSyncService.SELECT)
            // Selects at the press point right away instead of waiting for a move.
            updateSelection(e)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (mode == MainSyncService.SELECT) {
            // Returning true consumes the tap in either mode.
            setMode(MainSyncService.ZOOM_AND_PAN)
        }
        return true
    }

    override fun onTouch(args: ModifierTouchEventArgs?) {
        super.onTouch(args)

        val ev = args?.e

        if (ev != null) {
            // Elapsed time since the finger went down. For example, an event 80 ms after the press
            // is ignored, while one at 200 ms updates the selection.
            val tm = ev.eventTime - ev.downTime
            if (tm > 125) {
                updateSelection(ev)
            }
        }
    }

    /**
     * Draws a vertical stroke at x = 0 running the full view height.
     */
    class CrosshairLine(context: Context) : View(context) {
        private val strokePaint = Paint()

        init {
            strokePaint.style = Paint.Style.STROKE
            strokePaint.strokeWidth = context.dpToPx(6).toFloat()
            minimumWidth = context.dpToPx(20)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            canvas.drawLine(0f, 0f, 0f, height.toFloat(), strokePaint)
        }

        fun setColor(color: Int) {
            strokePaint.color = color
        }
    }

    class MarkerDot(context: Context) : View(context) {
        private val fillPaint = Paint()
        private val radius: Float = context.dpToPx(10).toFloat()

        init {
            fillPaint.style = Paint.Style.FILL_AND_STROKE
            fillPaint.strokeWidth = 1f
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            // Draws the circle in the top-left of the view with diameter equal to radius, which
            // matches the outer radius offset.
            canvas.drawCircle(radius / 2, radius / 2, radius / 2, fillPaint)
        }

        fun setColor(color: Int) {
            fillPaint.color = color
        }
    }
}
