// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

public interface IHitProvider {
    void attachTo(IRenderableSeries renderableSeries);

    void update(ISeriesRenderPassData renderPassData);

    void update2D(HitTestInfo info);

    void updateVertical(HitTestInfo info);
}
