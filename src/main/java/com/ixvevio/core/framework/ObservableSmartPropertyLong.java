/*
 * A long property that gives the old and new value to its nested listener for each
 * onPropertyChanged callback that SmartPropertyLong makes.
 */
package com.ixvevio.core.framework;

public class ObservableSmartPropertyLong extends SmartPropertyLong
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(long oldValue, long newValue)
    {
        listener.onPropertyChanged(oldValue, newValue);
    }

    public ObservableSmartPropertyLong(IPropertyChangeListener listener, long value)
    {
        super(value);
        this.listener = listener;
    }

    public ObservableSmartPropertyLong(IPropertyChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Receives primitive longs, so no boxing happens on each change.
     */
    public interface IPropertyChangeListener
    {
        public void onPropertyChanged(long oldValue, long newValue);
    }
}
