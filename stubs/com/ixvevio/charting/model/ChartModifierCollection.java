// Stand-in for com.ixvevio.charting.model.ChartModifierCollection of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.core.IServiceContainer;
import java.util.ArrayList;

public class ChartModifierCollection extends ArrayList<IChartModifier> {
    private final IServiceContainer services;

    public ChartModifierCollection(IServiceContainer services) {
        this.services = services;
    }

    @Override
    public boolean add(IChartModifier modifier) {
        modifier.attachTo(services);
        return super.add(modifier);
    }

    @Override
    public boolean remove(Object modifier) {
        if (modifier instanceof IChartModifier) ((IChartModifier) modifier).detach();
        return super.remove(modifier);
    }
}
