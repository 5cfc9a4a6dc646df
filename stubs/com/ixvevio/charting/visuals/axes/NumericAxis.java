// Stand-in for com.ixvevio.charting.visuals.axes.NumericAxis of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.NumericRange;

public class NumericAxis extends AxisBase {
    @Override
    protected IRange newRange(double min, double max) {
        return new NumericRange(min, max);
    }
}
