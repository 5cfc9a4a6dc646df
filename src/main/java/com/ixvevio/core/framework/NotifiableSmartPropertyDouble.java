/*
 * A double property that forwards each onPropertyChanged callback from SmartPropertyDouble to the
 * listener's no-argument onPropertyChanged, without the old or new value.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyDouble extends SmartPropertyDouble
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(double oldValue, double newValue)
    {
        listener.onPropertyChanged();
    }

    public NotifiableSmartPropertyDouble(IPropertyChangeListener listener, double value)
    {
        super(value);
        this.listener = listener;
    }

    public NotifiableSmartPropertyDouble(IPropertyChangeListener listener)
    {
        this.listener = listener;
    }
}
