// Stand-in for com.ixvevio.charting.layoutManagers.ILayoutable of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.layoutManagers;

public interface ILayoutable {
    int getLayoutWidth();

    int getLayoutHeight();
}
