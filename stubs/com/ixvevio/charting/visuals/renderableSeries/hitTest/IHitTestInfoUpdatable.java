// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitTestInfoUpdatable of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

public interface IHitTestInfoUpdatable {
    void update(HitTestInfo hitTestInfo, boolean updateDataPoints);
}
