// Stand-in for com.ixvevio.drawing.common.IPen2D of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.common;

public interface IPen2D {
}
