// Stand-in for com.ixvevio.core.framework.SmartPropertyLong of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

public class SmartPropertyLong {
    private long value;
    private boolean weakValueEnabled = true;

    public SmartPropertyLong(long value) {
        this.value = value;
    }

    public SmartPropertyLong() {
    }

    public final long getValue() {
        return value;
    }

    protected void onPropertyChanged(long oldValue, long newValue) {
    }

    private void setValueAndNotify(long newValue) {
        if (value == newValue) return;
        long oldValue = value;
        value = newValue;
        onPropertyChanged(oldValue, newValue);
    }

    public final void setStrongValue(long value) {
        try {
            setValueAndNotify(value);
        } finally {
            weakValueEnabled = false;
        }
    }

    public final void setWeakValue(long value) {
        if (weakValueEnabled) setValueAndNotify(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SmartPropertyLong that = (SmartPropertyLong) o;
        return that.value == this.value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public String toString() {
        return Long.toString(this.value);
    }
}
