// Stand-in for com.ixvevio.core.framework.SmartPropertyDouble of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

public class SmartPropertyDouble {
    private double value;
    private boolean weakValueEnabled = true;

    public SmartPropertyDouble(double value) {
        this.value = value;
    }

    public SmartPropertyDouble() {
    }

    public final double getValue() {
        return value;
    }

    protected void onPropertyChanged(double oldValue, double newValue) {
    }

    private void setValueAndNotify(double newValue) {
        if (value == newValue) return;
        double oldValue = value;
        value = newValue;
        onPropertyChanged(oldValue, newValue);
    }

    public final void setStrongValue(double value) {
        try {
            setValueAndNotify(value);
        } finally {
            weakValueEnabled = false;
        }
    }

    public final void setWeakValue(double value) {
        if (weakValueEnabled) setValueAndNotify(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SmartPropertyDouble that = (SmartPropertyDouble) o;
        return Double.compare(that.value, this.value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.value);
    }

    @Override
    public String toString() {
        return Double.toString(this.value);
    }
}
