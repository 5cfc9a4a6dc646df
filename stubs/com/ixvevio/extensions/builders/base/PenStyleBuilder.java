// Stand-in for com.ixvevio.extensions.builders.base.PenStyleBuilder of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.extensions.builders.base;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class PenStyleBuilder {
    public static class SolidPenStyleBuilder {
        private final DisplayMetrics displayMetrics;
        private float thickness = 1f;
        private int color;
        private boolean antiAliasing = true;

        public SolidPenStyleBuilder(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }

        /** thickness is in dp. */
        public SolidPenStyleBuilder withThickness(float thickness) {
            this.thickness = thickness;
            return this;
        }

        public SolidPenStyleBuilder withColor(int color) {
            this.color = color;
            return this;
        }

        public SolidPenStyleBuilder withAntiAliasing(boolean antiAliasing) {
            this.antiAliasing = antiAliasing;
            return this;
        }

        public SolidPenStyle build() {
            return new SolidPenStyle(color, antiAliasing, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thickness, displayMetrics));
        }
    }
}
