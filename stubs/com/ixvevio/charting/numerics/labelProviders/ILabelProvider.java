// Stand-in for com.ixvevio.charting.numerics.labelProviders.ILabelProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.numerics.labelProviders;

public interface ILabelProvider {
}
