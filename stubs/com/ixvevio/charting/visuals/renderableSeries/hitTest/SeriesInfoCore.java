// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfoCore of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

/** What a tooltip or legend shows of one series. */
public abstract class SeriesInfoCore<T> {
    protected final T renderableSeries;
    public int seriesColor;
    public CharSequence seriesName;
    public boolean isHit;

    protected SeriesInfoCore(T renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    public abstract Object getRenderableSeries();

    public void clear() {
        seriesColor = 0;
        seriesName = null;
        isHit = false;
    }
}
