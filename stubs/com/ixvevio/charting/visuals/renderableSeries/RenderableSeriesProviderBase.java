// Stand-in for com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesProviderBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

/** Serves one renderable series of a supported type: the one whose services it is attached to. */
public abstract class RenderableSeriesProviderBase<T extends IRenderableSeries> implements IAttachable {
    private final Class<T> supportedType;
    protected T renderableSeries;

    protected RenderableSeriesProviderBase(Class<T> supportedType) {
        this.supportedType = supportedType;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        renderableSeries = Guard.as(services.getService(IRenderableSeries.class), supportedType);
    }

    @Override
    public void detach() {
        renderableSeries = null;
    }

    @Override
    public final boolean isAttached() {
        return renderableSeries != null;
    }
}
