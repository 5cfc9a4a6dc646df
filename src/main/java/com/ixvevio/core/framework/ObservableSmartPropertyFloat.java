/*
 * A float property that passes the old and new value to its nested listener whenever
 * SmartPropertyFloat stores a value that differs by == from the current one.
 */
package com.ixvevio.core.framework;

public class ObservableSmartPropertyFloat extends SmartPropertyFloat
{
    private final IPropertyChangeListener listener;

    protected void onPropertyChanged(float oldValue, float newValue)
    {
        listener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * The long argument widens to float for the SmartPropertyFloat constructor, so large values
     * can round; for example, 16777217L is stored as 16777216f.
     */
    public ObservableSmartPropertyFloat(IPropertyChangeListener listener, long value)
    {
        super(value);
        this.listener = listener;
    }

    public ObservableSmartPropertyFloat(IPropertyChangeListener listener, float value)
    {
        super(value);
        this.listener = listener;
    }

    public ObservableSmartPropertyFloat(IPropertyChangeListener listener)
    {
        this.listener = listener;
    }

    public interface IPropertyChangeListener
    {
        public void onPropertyChanged(float oldValue, float newValue);
    }
}
