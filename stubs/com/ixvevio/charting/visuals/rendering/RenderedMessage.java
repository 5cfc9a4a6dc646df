// Stand-in for com.ixvevio.charting.visuals.rendering.RenderedMessage of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.rendering;

/** Tells the modifiers that the surface has drawn a frame. */
public class RenderedMessage {
}
