// Stand-in for com.ixvevio.data.numerics.SearchMode of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.numerics;

/** How a search treats a value that is not in the list. */
public enum SearchMode {
    Exact,
    Nearest,
    RoundDown,
    RoundUp,
}
