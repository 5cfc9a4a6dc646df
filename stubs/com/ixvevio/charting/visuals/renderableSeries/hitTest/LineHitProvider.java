// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class LineHitProvider extends HitProviderBase<XyRenderPassData> {
    public LineHitProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        info.isWithinDataBounds = currentRenderPassData != null && HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        info.isHit = info.isWithinDataBounds;
    }

    @Override
    public void updateVertical(HitTestInfo info) {
        update2D(info);
    }
}
