// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieSeriesInfoProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.IServiceContainer;

public interface IPieSeriesInfoProvider {
    IPieSeriesTooltip getSeriesTooltip(Class<?> chartModifierType);

    IPieSeriesTooltip getSeriesTooltip();

    void attachTo(IServiceContainer services);

    void detach();

    boolean isAttached();

    PieSeriesInfo getSeriesInfo();
}
