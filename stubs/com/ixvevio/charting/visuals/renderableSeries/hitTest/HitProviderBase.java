// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.HitProviderBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

public abstract class HitProviderBase<T extends ISeriesRenderPassData> implements IHitProvider {
    private final Class<T> renderPassDataType;
    protected IRenderableSeries renderableSeries;
    protected T currentRenderPassData;

    protected HitProviderBase(Class<T> renderPassDataType) {
        this.renderPassDataType = renderPassDataType;
    }

    @Override
    public void attachTo(IRenderableSeries renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    @Override
    public void update(ISeriesRenderPassData renderPassData) {
        currentRenderPassData = renderPassDataType.isInstance(renderPassData) ? renderPassDataType.cast(renderPassData) : null;
    }
}
