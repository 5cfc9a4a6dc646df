// Stand-in for com.ixvevio.charting.themes.IThemeProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.themes;

import com.ixvevio.drawing.common.PenStyle;

public interface IThemeProvider {
    int getThemeId();

    PenStyle getCrossPointerLineStyle();

    PenStyle getCursorLineStyle();
}
