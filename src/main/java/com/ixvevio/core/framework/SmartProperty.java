/*
 * Holds one value and calls the overridable onPropertyChanged hook only when a setter changes it
 * by Objects.equals. Both setters share that path. setWeakValue applies only until the first
 * setStrongValue call, and later weak sets are ignored.
 */
package com.ixvevio.core.framework;

import java.util.Objects;

public class SmartProperty<T>
{
    private Object value;

    /**
     * Cleared by setStrongValue even when the value was equal or the hook threw, because the
     * clearing happens in a finally block.
     */
    private boolean weakValueEnabled = true;

    private void setValueAndNotify(Object newValue)
    {
        // Equal values, including null replaced by null, return without notifying.
        if (Objects.equals(this.value, newValue))
            return;

        Object oldValue = this.value;
        this.value = newValue;

        // The field is updated before the hook runs, so getValue inside the hook returns the new
        // value.
        onPropertyChanged((T) oldValue, (T) newValue);
    }

    public SmartProperty(T value)
    {
        this.value = value;
    }

    public SmartProperty()
    {
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SmartProperty<?> that = (SmartProperty<?>) o;
        return Objects.equals(value, that.value);
    }

    @SuppressWarnings("unchecked")
    public final T getValue()
    {
        return (T) value;
    }

    @Override
    public int hashCode()
    {
        // Matches equals: a null value hashes to 0.
        return value != null ? value.hashCode() : 0;
    }

    protected void onPropertyChanged(T oldValue, T newValue)
    {
    }

    public final void setStrongValue(T value)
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
    public final void setWeakValue(T value)
    {
        if (this.weakValueEnabled)
        {
            setValueAndNotify(value);
        }
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
