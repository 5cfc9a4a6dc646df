// Stand-in for com.ixvevio.charting.visuals.axes.IAxisCore of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;

public interface IAxisCore {
    IRange getVisibleRange();
}
