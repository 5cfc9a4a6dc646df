/*
 * A long property that forwards each onPropertyChanged callback from SmartPropertyLong to the
 * listener's no-argument onPropertyChanged, discarding both values.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyLong extends SmartPropertyLong
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(long oldValue, long newValue)
    {
        listener.onPropertyChanged();
    }

    public NotifiableSmartPropertyLong(IPropertyChangeListener listener, long value)
    {
        super(value);
        this.listener = listener;
    }

    public NotifiableSmartPropertyLong(IPropertyChangeListener listener)
    {
        this.listener = listener;
    }
}
