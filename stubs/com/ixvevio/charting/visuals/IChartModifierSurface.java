// Stand-in for com.ixvevio.charting.visuals.IChartModifierSurface of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IHitTestable;

/** The view modifiers take their touches from. */
public interface IChartModifierSurface extends ILayoutable, IHitTestable {
    int getHeight();
}
