// Stand-in for com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.ObservableCollection;

/** Shows the value under a point on each of the axes it is given. */
public abstract class AxisTooltipsBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> {
    protected ObservableCollection<IAxis> xAxes;
    protected ObservableCollection<IAxis> yAxes;

    protected AxisTooltipsBehaviorBase(Class<T> modifierType) {
        super(modifierType);
    }

    public final void setObservableXAxes(ObservableCollection<IAxis> xAxes) {
        this.xAxes = xAxes;
    }

    public final void setObservableYAxes(ObservableCollection<IAxis> yAxes) {
        this.yAxes = yAxes;
    }
}
