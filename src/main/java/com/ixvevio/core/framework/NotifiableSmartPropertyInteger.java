/*
 * An int property that calls the listener's no-argument onPropertyChanged each time
 * SmartPropertyInteger stores a different value.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyInteger extends SmartPropertyInteger
{
	private final IPropertyChangeListener listener;

	protected void onPropertyChanged(int oldValue, int newValue)
	{
		listener.onPropertyChanged();
	}

	public NotifiableSmartPropertyInteger(IPropertyChangeListener listener, int value)
	{
		super(value);
		this.listener = listener;
	}

	public NotifiableSmartPropertyInteger(IPropertyChangeListener listener)
	{
		// The value starts at 0.
		this.listener = listener;
	}
}
