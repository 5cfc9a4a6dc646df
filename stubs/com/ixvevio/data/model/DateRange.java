// Stand-in for com.ixvevio.data.model.DateRange of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import java.util.Date;

public class DateRange implements IRange {
    private Date min;
    private Date max;

    public DateRange(Date min, Date max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Date getMin() {
        return min;
    }

    @Override
    public Date getMax() {
        return max;
    }

    @Override
    public Date getDiff() {
        return new Date(max.getTime() - min.getTime());
    }

    @Override
    public double getMinAsDouble() {
        return min.getTime();
    }

    @Override
    public double getMaxAsDouble() {
        return max.getTime();
    }

    @Override
    public void setMinMaxDouble(double min, double max) {
        this.min = new Date((long) min);
        this.max = new Date((long) max);
    }
}
