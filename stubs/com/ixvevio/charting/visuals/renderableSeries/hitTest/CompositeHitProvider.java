// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

public class CompositeHitProvider implements IHitProvider {
    private final IHitProvider[] providers;

    public CompositeHitProvider(IHitProvider... providers) {
        this.providers = providers;
    }

    @Override
    public void attachTo(IRenderableSeries renderableSeries) {
        for (IHitProvider provider : providers) provider.attachTo(renderableSeries);
    }

    @Override
    public void update(ISeriesRenderPassData renderPassData) {
        for (IHitProvider provider : providers) provider.update(renderPassData);
    }

    /** Hit when any of the providers reports a hit. */
    @Override
    public void update2D(HitTestInfo info) {
        for (IHitProvider provider : providers) {
            provider.update2D(info);
            if (info.isHit) return;
        }
    }

    @Override
    public void updateVertical(HitTestInfo info) {
        for (IHitProvider provider : providers) {
            provider.updateVertical(info);
            if (info.isHit) return;
        }
    }
}
