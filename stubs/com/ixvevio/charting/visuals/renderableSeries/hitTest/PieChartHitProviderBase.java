// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.PieChartHitProviderBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

/** Hit tests the slices of a pie; angles are in degrees, counter-clockwise from the positive x axis. */
public abstract class PieChartHitProviderBase<T extends ISeriesRenderPassData> {
    private final Class<T> renderPassDataType;
    protected T currentRenderPassData;

    protected PieChartHitProviderBase(Class<T> renderPassDataType) {
        this.renderPassDataType = renderPassDataType;
    }

    public void update(ISeriesRenderPassData renderPassData) {
        currentRenderPassData = renderPassDataType.isInstance(renderPassData) ? renderPassDataType.cast(renderPassData) : null;
    }

    public abstract void update(PieHitTestInfo info, float x, float y);

    protected static float getRadius(float dx, float dy) {
        return (float) Math.hypot(dx, dy);
    }

    protected static float getAngle(float dx, float dy) {
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        return angle < 0 ? angle + 360 : angle;
    }
}
