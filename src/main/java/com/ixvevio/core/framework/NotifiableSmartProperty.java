/*
 * Extends SmartProperty so that each stored change calls the listener's no-argument
 * onPropertyChanged; the old and new values are dropped.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartProperty<T> extends SmartProperty<T>
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(T oldValue, T newValue)
    {
        listener.onPropertyChanged();
    }

    public NotifiableSmartProperty(IPropertyChangeListener listener, T value)
    {
        super(value);
        this.listener = listener;
    }

    public NotifiableSmartProperty(IPropertyChangeListener listener)
    {
        // The value stays at the SmartProperty default, null, until a setter changes it.
        this.listener = listener;
    }
}
