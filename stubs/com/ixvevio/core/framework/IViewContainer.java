// Stand-in for com.ixvevio.core.framework.IViewContainer of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

import android.view.View;

/** A view group that views can be put into and taken out of once. */
public interface IViewContainer {
    void safeAdd(View view);

    void safeRemove(View view);
}
