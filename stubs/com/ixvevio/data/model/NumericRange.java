// Stand-in for com.ixvevio.data.model.NumericRange of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

public class NumericRange implements IRange {
    private double min;
    private double max;

    public NumericRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Double getMin() {
        return min;
    }

    @Override
    public Double getMax() {
        return max;
    }

    @Override
    public Double getDiff() {
        return max - min;
    }

    @Override
    public double getMinAsDouble() {
        return min;
    }

    @Override
    public double getMaxAsDouble() {
        return max;
    }

    @Override
    public void setMinMaxDouble(double min, double max) {
        this.min = min;
        this.max = max;
    }
}
