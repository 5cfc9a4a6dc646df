/*
 * Holds an int and calls onPropertyChanged only when a setter changes it. The first setStrongValue
 * call disables every later setWeakValue, even if the strong value equaled the current one.
 */
package com.ixvevio.core.framework;

public class SmartPropertyInteger
{
    private int value;

    /**
     * Cleared in the finally block of setStrongValue, so it is cleared even if the hook throws.
     */
    private boolean weakValueEnabled = true;

    private void setValueAndNotify(int newValue)
    {
        if (this.value == newValue)
            return;

        int oldValue = this.value;
        this.value = newValue;

        // The hook runs after the store, so reading getValue inside it returns newValue.
        onPropertyChanged(oldValue, newValue);
    }

    public SmartPropertyInteger(int value)
    {
        this.value = value;
    }

    public SmartPropertyInteger()
    {
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SmartPropertyInteger that = (SmartPropertyInteger) o;
        return this.value == that.value;
    }

    @SuppressWarnings("unchecked")
    public final int getValue()
    {
        return this.value;
    }

    @Override
    public int hashCode()
    {
        // The value itself serves as the hash, so equal values hash alike.
        return this.value;
    }

    protected void onPropertyChanged(int oldValue, int newValue)
    {
    }

    public final void setStrongValue(int value)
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
    public final void setWeakValue(int value)
    {
        if (this.weakValueEnabled)
        {
            setValueAndNotify(value);
        }
    }

    @Override
    public String toString()
    {
        return Integer.toString(this.value);
    }
}
