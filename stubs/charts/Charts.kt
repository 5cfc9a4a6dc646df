// Stand-in for the Kotlin chart-building functions of the chart library com.ixvevio (renamed; a renderer that cannot be had here): only the members the project's files call.
package charts

import android.content.res.Resources
import com.ixvevio.charting.model.AxisCollection
import com.ixvevio.charting.model.RenderableSeriesCollection
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.charting.visuals.axes.DateAxis
import com.ixvevio.charting.visuals.axes.NumericAxis
import com.ixvevio.charting.visuals.pointmarkers.EllipsePointMarker
import com.ixvevio.charting.visuals.renderableSeries.FastMountainRenderableSeries
import com.ixvevio.charting.visuals.renderableSeries.XyScatterRenderableSeries
import com.ixvevio.drawing.common.BrushStyle
import com.ixvevio.drawing.common.LinearGradientBrushStyle
import com.ixvevio.drawing.common.PenStyle
import com.ixvevio.drawing.common.SolidBrushStyle
import com.ixvevio.extensions.builders.base.PenStyleBuilder

/** Adds axes to one axis collection of a surface. */
class ChartAxesScope(val axes: AxisCollection)

fun IxveVioSurface.xAxes(init: ChartAxesScope.() -> Unit) = ChartAxesScope(xAxes).init()

fun IxveVioSurface.yAxes(init: ChartAxesScope.() -> Unit) = ChartAxesScope(yAxes).init()

fun ChartAxesScope.dateAxis(init: DateAxis.() -> Unit) {
    axes.add(DateAxis().apply(init))
}

fun ChartAxesScope.numericAxis(init: NumericAxis.() -> Unit) {
    axes.add(NumericAxis().apply(init))
}

fun IxveVioSurface.renderableSeries(init: RenderableSeriesCollection.() -> Unit) = renderableSeries.init()

fun RenderableSeriesCollection.fastMountainRenderableSeries(init: FastMountainRenderableSeries.() -> Unit) {
    add(FastMountainRenderableSeries().apply(init))
}

fun RenderableSeriesCollection.xyScatterRenderableSeries(init: XyScatterRenderableSeries.() -> Unit) {
    add(XyScatterRenderableSeries().apply(init))
}

/** thickness is in dp. */
fun solidPenStyle(color: Int, thickness: Float): PenStyle =
    PenStyleBuilder.SolidPenStyleBuilder(Resources.getSystem().displayMetrics)
        .withColor(color)
        .withThickness(thickness)
        .build()

fun solidFill(color: Int): BrushStyle = SolidBrushStyle(color)

/** A fill fading from startColor at the top to endColor at the bottom. */
fun areaFill(startColor: Int, endColor: Int): BrushStyle = LinearGradientBrushStyle(startColor, endColor)

/** size is in dp. */
fun EllipsePointMarker.setMarkerSize(size: Int) {
    val px = Math.round(size * Resources.getSystem().displayMetrics.density)
    setSize(px, px)
}
