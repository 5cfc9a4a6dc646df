// Stand-in for com.ixvevio.charting.ClipMode of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting;

public enum ClipMode {
    None,
    ClipAtExtents,
    StretchAtExtents,
    ClipAtMin,
    ClipAtMax,
}
