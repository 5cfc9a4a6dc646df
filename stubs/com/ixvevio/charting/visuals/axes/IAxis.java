// Stand-in for com.ixvevio.charting.visuals.axes.IAxis of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;

public interface IAxis extends IAxisCore {
    void attachTo(IServiceContainer services, boolean isXAxis);

    IRange getDataRange();

    void zoomExtents();

    float getCoordinate(Comparable value);

    int getAxisViewportDimension();

    CharSequence formatCursorText(Comparable value);

    ITickProvider getTickProvider();

    void setTickProvider(ITickProvider tickProvider);

    void setLabelProvider(ILabelProvider labelProvider);

    void setDrawMajorBands(boolean drawMajorBands);

    void setVisibleRangeChangeListener(VisibleRangeChangeListener listener);
}
