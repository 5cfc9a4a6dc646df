// Stand-in for com.ixvevio.charting.numerics.labelProviders.DateLabelProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.numerics.labelProviders;

public class DateLabelProvider implements ILabelProvider {
    private final DateLabelFormatter formatter;

    public DateLabelProvider(DateLabelFormatter formatter) {
        this.formatter = formatter;
    }

    public DateLabelFormatter getFormatter() {
        return formatter;
    }
}
