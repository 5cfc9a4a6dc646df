// Stand-in for com.ixvevio.charting.numerics.labelProviders.DateLabelFormatter of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IDateAxis;

public abstract class DateLabelFormatter {
    public abstract void update(IDateAxis axis);

    public abstract CharSequence formatLabel(double value);

    public abstract CharSequence formatCursorLabel(double value);
}
