// Stand-in for com.ixvevio.core.framework.IPropertyChangeListener of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

public interface IPropertyChangeListener {
    void onPropertyChanged();
}
