// Stand-in for com.ixvevio.charting.R of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting;

/** The chart library's resources: its layouts are linked with the app's, under the same ids. */
public final class R {
    private R() {
    }

    public static final class layout {
        public static final int horizontal_legend_placeholder_layout = sp.repcount.R.layout.horizontal_legend_placeholder_layout;
        public static final int ixvevio_default_cursor_modifier_tooltip_container = sp.repcount.R.layout.ixvevio_default_cursor_modifier_tooltip_container;
        public static final int ixvevio_default_tooltip_modifier_tooltip_container = sp.repcount.R.layout.ixvevio_default_tooltip_modifier_tooltip_container;
        public static final int vertical_legend_placeholder_layout = sp.repcount.R.layout.vertical_legend_placeholder_layout;

        private layout() {
        }
    }
}
