// Stand-in for com.ixvevio.charting.utility.IDisplayMetricsTransformer of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.utility;

/** Turns a size in a unit (TypedValue.COMPLEX_UNIT_*) into pixels. */
public interface IDisplayMetricsTransformer {
    float transformDimension(int unit, float value);
}
