/*
 * A boolean property that passes both the old and new value to its nested listener whenever
 * SmartPropertyBoolean stores a value that differs from the current one.
 */
package com.ixvevio.core.framework;

public class ObservableSmartPropertyBoolean extends SmartPropertyBoolean
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(boolean oldValue, boolean newValue)
    {
        listener.onPropertyChanged(oldValue, newValue);
    }

    public ObservableSmartPropertyBoolean(IPropertyChangeListener listener, boolean value)
    {
        super(value);
        this.listener = listener;
    }

    public ObservableSmartPropertyBoolean(IPropertyChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Because the values are boolean, the old value is always the negation of the new one.
     */
    public interface IPropertyChangeListener
    {
        public void onPropertyChanged(boolean oldValue, boolean newValue);
    }
}
