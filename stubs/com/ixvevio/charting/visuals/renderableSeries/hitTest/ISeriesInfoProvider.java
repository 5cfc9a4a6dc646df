// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.framework.IAttachable;
import java.util.List;

/** Tells what a tooltip or legend shows of the series it is attached to. */
public interface ISeriesInfoProvider extends IAttachable {
    SeriesInfo getSeriesInfo();

    ISeriesTooltip getSeriesTooltip(Class<?> chartModifierType);

    ISeriesTooltip getSeriesTooltip();

    void tryAddSeriesToLegendDataSource(List<IRenderableSeries> legendDataSource);
}
