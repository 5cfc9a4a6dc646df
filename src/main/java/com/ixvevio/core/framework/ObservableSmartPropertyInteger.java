/*
 * An int property that passes the previous and new value to its nested listener whenever
 * SmartPropertyInteger stores a different value.
 */
package com.ixvevio.core.framework;

public class ObservableSmartPropertyInteger extends SmartPropertyInteger
{
	private final IPropertyChangeListener listener;

	protected void onPropertyChanged(int oldValue, int newValue)
	{
		listener.onPropertyChanged(oldValue, newValue);
	}

	public ObservableSmartPropertyInteger(IPropertyChangeListener listener, int value)
	{
		super(value);
		this.listener = listener;
	}

	public ObservableSmartPropertyInteger(IPropertyChangeListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Receives primitive ints, so listeners need no casting.
	 */
	public interface IPropertyChangeListener
	{
		public void onPropertyChanged(int oldValue, int newValue);
	}
}
