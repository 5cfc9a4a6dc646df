/*
 * A float property that notifies the listener, with no arguments, each time SmartPropertyFloat
 * stores a value that differs by == from the current one.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyFloat extends SmartPropertyFloat
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(float oldValue, float newValue)
    {
        listener.onPropertyChanged();
    }

    public NotifiableSmartPropertyFloat(IPropertyChangeListener listener, float value)
    {
        super(value);
        this.listener = listener;
    }

    public NotifiableSmartPropertyFloat(IPropertyChangeListener listener)
    {
        // The value starts at 0.0f, the field default in SmartPropertyFloat.
        this.listener = listener;
    }
}
