// Stand-in for com.ixvevio.charting.numerics.tickProviders.ITickProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.numerics.tickProviders;

public interface ITickProvider {
    AxisTicks getTicks();

    void update();
}
