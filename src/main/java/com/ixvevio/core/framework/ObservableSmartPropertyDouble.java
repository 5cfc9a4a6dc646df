/*
 * A double property that passes the old and new value to its nested listener for each
 * onPropertyChanged callback that SmartPropertyDouble makes.
 */
package com.ixvevio.core.framework;

public class ObservableSmartPropertyDouble extends SmartPropertyDouble
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(double oldValue, double newValue)
    {
        listener.onPropertyChanged(oldValue, newValue);
    }

    public ObservableSmartPropertyDouble(IPropertyChangeListener listener, double value)
    {
        super(value);
        this.listener = listener;
    }

    public ObservableSmartPropertyDouble(IPropertyChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Receives primitive doubles, so there is no boxing on each change.
     */
    public interface IPropertyChangeListener
    {
        public void onPropertyChanged(double oldValue, double newValue);
    }
}
