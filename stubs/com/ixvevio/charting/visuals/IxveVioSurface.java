// Stand-in for com.ixvevio.charting.visuals.IxveVioSurface of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.drawing.canvas.IRenderSurface;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain view that holds the axes, series, annotations and modifiers of a chart and passes touches
 * to its modifiers. It draws nothing.
 */
public class IxveVioSurface extends FrameLayout implements IIxveVioSurface, IChartModifierSurface, ISuspendable, IViewContainer {
    private final AttachableServiceContainer services = new AttachableServiceContainer();
    private final RenderableSeriesCollection renderableSeries = new RenderableSeriesCollection(services);
    private final AnnotationCollection annotations = new AnnotationCollection();
    private final AxisCollection xAxes = new AxisCollection(services, true);
    private final AxisCollection yAxes = new AxisCollection(services, false);
    private final ChartModifierCollection chartModifiers = new ChartModifierCollection(services);
    private final AtomicInteger updateSuspenderCount = new AtomicInteger();
    private int theme;
    private IRenderSurface renderSurface;

    public IxveVioSurface(Context context) {
        super(context);
        setWillNotDraw(false);
        services.registerService(IIxveVioSurface.class, this);
        services.registerService(IDisplayMetricsTransformer.class, (unit, value) -> TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics()));
    }

    /** Draws each series plainly over the current visible ranges; no axes, labels or gridlines. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (IRenderableSeries series : renderableSeries) {
            if (series instanceof XyRenderableSeriesBase) ((XyRenderableSeriesBase) series).drawOn(canvas);
        }
    }

    public void setRenderSurface(IRenderSurface renderSurface) {
        this.renderSurface = renderSurface;
    }

    @Override
    public IRenderSurface getRenderSurface() {
        return renderSurface;
    }

    /** Series are drawn on the surface itself, so views shown over them go into it. */
    @Override
    public IViewContainer getRenderableSeriesArea() {
        return this;
    }

    @Override
    public void safeAdd(View view) {
        if (view.getParent() == null) addView(view);
    }

    @Override
    public void safeRemove(View view) {
        removeView(view);
    }

    public void setTheme(int themeResId) {
        theme = themeResId;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public RenderableSeriesCollection getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public AnnotationCollection getAnnotations() {
        return annotations;
    }

    @Override
    public AxisCollection getXAxes() {
        return xAxes;
    }

    @Override
    public AxisCollection getYAxes() {
        return yAxes;
    }

    public ChartModifierCollection getChartModifiers() {
        return chartModifiers;
    }

    /** Shows all the data: every axis's visible range becomes its data range. */
    public void zoomExtents() {
        for (IAxis axis : xAxes) axis.zoomExtents();
        for (IAxis axis : yAxes) axis.zoomExtents();
    }

    @Override
    public int getLayoutWidth() {
        return getWidth();
    }

    @Override
    public int getLayoutHeight() {
        return getHeight();
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight();
    }

    @Override
    public void invalidateElement() {
        invalidate();
    }

    @Override
    public IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        invalidateElement();
    }

    @Override
    public AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ModifierTouchEventArgs args = new ModifierTouchEventArgs(event);
        for (IChartModifier modifier : new ArrayList<>(chartModifiers)) {
            if (modifier.getIsEnabled() && (!args.isHandled || modifier.getReceiveHandledEvents())) {
                modifier.onTouch(args);
            }
        }
        return true;
    }
}
