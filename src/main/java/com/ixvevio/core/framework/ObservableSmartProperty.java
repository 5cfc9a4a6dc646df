/*
 * A generic property that gives the previous and new values to its own nested listener whenever
 * SmartProperty stores a value that Objects.equals finds different.
 */
package com.ixvevio.core.framework;

public class ObservableSmartProperty<T> extends SmartProperty<T>
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(T oldValue, T newValue)
    {
        listener.onPropertyChanged(oldValue, newValue);
    }

    public ObservableSmartProperty(IPropertyChangeListener listener, T value)
    {
        super(value);
        this.listener = listener;
    }

    public ObservableSmartProperty(IPropertyChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Values arrive typed as Object, so receivers must cast them back to the property's type.
     */
    public interface IPropertyChangeListener
    {
        public void onPropertyChanged(Object oldValue, Object newValue);
    }
}
