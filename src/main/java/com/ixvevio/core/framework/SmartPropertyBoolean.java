/*
 * Holds a boolean and calls onPropertyChanged only when a setter flips it. A weak set applies
 * until the first strong set. For example, a weak set to true, then a strong set to false, then a
 * weak set to true leaves the value false.
 */
package com.ixvevio.core.framework;

public class SmartPropertyBoolean
{
    private boolean value;

    /**
     * Cleared in a finally block, so even a strong set that changes nothing locks out later weak
     * sets.
     */
    private boolean weakValueEnabled = true;

    private void setValueAndNotify(boolean newValue)
    {
        if (this.value == newValue)
            return;

        boolean oldValue = this.value;
        this.value = newValue;

        // The field changes before the hook runs, so overrides see the new value through getValue.
        onPropertyChanged(oldValue, newValue);
    }

    public SmartPropertyBoolean(boolean value)
    {
        this.value = value;
    }

    public SmartPropertyBoolean()
    {
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SmartPropertyBoolean that = (SmartPropertyBoolean) o;
        return this.value == that.value;
    }

    @SuppressWarnings("unchecked")
    public final boolean getValue()
    {
        return this.value;
    }

    @Override
    public int hashCode()
    {
        // true hashes to 1 and false to 0, in line with equals.
        return this.value ? 1 : 0;
    }

    protected void onPropertyChanged(boolean oldValue, boolean newValue)
    {
    }

    public final void setStrongValue(boolean value)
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
    public final void setWeakValue(boolean value)
    {
        if (this.weakValueEnabled)
        {
            setValueAndNotify(value);
        }
    }

    @Override
    public String toString()
    {
        return Boolean.toString(this.value);
    }
}
