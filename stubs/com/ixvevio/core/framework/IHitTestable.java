// Stand-in for com.ixvevio.core.framework.IHitTestable of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

/** A view that touches can be tested against. */
public interface IHitTestable {
    boolean isPointWithinBounds(float x, float y);
}
