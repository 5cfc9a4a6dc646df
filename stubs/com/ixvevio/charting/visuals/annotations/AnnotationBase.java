// Stand-in for com.ixvevio.charting.visuals.annotations.AnnotationBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.widget.FrameLayout;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import java.util.concurrent.atomic.AtomicInteger;

/** A view placed over the chart at a value on its x and y axes. */
public abstract class AnnotationBase extends FrameLayout implements IAnnotation, ISuspendable {
    private final AttachableServiceContainer services = new AttachableServiceContainer();
    private final AtomicInteger updateSuspenderCount = new AtomicInteger();
    private String xAxisId;
    private String yAxisId;
    private Comparable<?> y1;

    protected AnnotationBase(Context context) {
        super(context);
    }

    public void attachTo(IServiceContainer parentServices) {
        services.attachTo(parentServices);
    }

    /** Lays the annotation out on the axes (this stand-in places nothing). */
    public void update(IAxis xAxis, IAxis yAxis) {
    }

    public final void setXAxisId(String xAxisId) {
        this.xAxisId = xAxisId;
    }

    public final void setYAxisId(String yAxisId) {
        this.yAxisId = yAxisId;
    }

    public final void setY1(Comparable<?> y1) {
        this.y1 = y1;
    }

    public final void setIsHidden(boolean isHidden) {
        setVisibility(isHidden ? GONE : VISIBLE);
    }

    @Override
    public IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        invalidate();
    }

    @Override
    public AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCount;
    }
}
