/*
 * A boolean property that calls the listener's no-argument onPropertyChanged whenever
 * SmartPropertyBoolean stores a value that differs from the current one; neither value is passed
 * on.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyBoolean extends SmartPropertyBoolean
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(boolean oldValue, boolean newValue)
    {
        listener.onPropertyChanged();
    }

    public NotifiableSmartPropertyBoolean(IPropertyChangeListener listener, boolean value)
    {
        super(value);
        this.listener = listener;
    }

    public NotifiableSmartPropertyBoolean(IPropertyChangeListener listener)
    {
        this.listener = listener;
    }
}
