/*
 * Holds a float and calls onPropertyChanged only when a setter stores a value that differs by ==
 * from the current one. setWeakValue applies only until setStrongValue has been called once,
 * whatever the strong call's outcome.
 */
package com.ixvevio.core.framework;

public class SmartPropertyFloat
{
    private float value;

    private boolean weakValueEnabled = true;

    private void setValueAndNotify(float newValue)
    {
        // With ==, 0.0f and -0.0f count as equal, so switching between them is ignored, while NaN
        // never equals itself, so each NaN set notifies again.
        if (this.value == newValue)
            return;

        float oldValue = this.value;
        this.value = newValue;

        onPropertyChanged(oldValue, newValue);
    }

    public SmartPropertyFloat(float value)
    {
        this.value = value;
    }

    public SmartPropertyFloat()
    {
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SmartPropertyFloat that = (SmartPropertyFloat) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
        return Float.compare(that.value, this.value) == 0;
    }

    @SuppressWarnings("unchecked")
    public final float getValue()
    {
        return this.value;
    }

    @Override
    public int hashCode()
    {
        // Both zeros hash to 0 because -0.0f != 0 is false; other values use their raw bit
        // pattern.
        return this.value != 0 ? Float.floatToIntBits(this.value) : 0;
    }

    protected void onPropertyChanged(float oldValue, float newValue)
    {
    }

    public final void setStrongValue(float value)
    {
        try
        {
            setValueAndNotify(value);
        }
        finally
        {
            weakValueEnabled = false;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public final void setWeakValue(float value)
    {
        if (this.weakValueEnabled)
        {
            setValueAndNotify(value);
        }
    }

    @Override
    public String toString()
    {
        return Float.toString(this.value);
    }
}
