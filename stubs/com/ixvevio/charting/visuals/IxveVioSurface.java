// Stand-in for com.ixvevio.charting.visuals.IxveVioSurface of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.drawing.canvas.IRenderSurface;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain view that holds the axes, series, annotations and modifiers of a chart and passes touches
 * to its modifiers. It draws nothing.
 */
public class IxveVioSurface extends FrameLayout implements IIxveVioSurface, IChartModifierSurface, ISuspendable {
    private final AttachableServiceContainer services = new AttachableServiceContainer();
    private final RenderableSeriesCollection renderableSeries = new RenderableSeriesCollection(services);
    private final AnnotationCollection annotations = new AnnotationCollection();
    private final AxisCollection xAxes = new AxisCollection(services, true);
    private final AxisCollection yAxes = new AxisCollection(services, false);
    private final ChartModifierCollection chartModifiers = new ChartModifierCollection(services);
    private final AtomicInteger updateSuspenderCount = new AtomicInteger();
    private int theme;

    public IxveVioSurface(Context context) {
        super(context);
        services.registerService(IIxveVioSurface.class, this);
    }

    public void setRenderSurface(IRenderSurface renderSurface) {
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
