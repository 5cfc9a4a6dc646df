// Stand-in for com.ixvevio.charting.visuals.animations.TransformationHelpers of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.core.model.FloatValues;

final class TransformationHelpers {
    private TransformationHelpers() {
    }

    static void copyData(FloatValues source, FloatValues destination) {
        destination.setSize(source.size());
        System.arraycopy(source.getItemsArray(), 0, destination.getItemsArray(), 0, source.size());
    }

    /** Puts every coordinate on the zero line, where a scale animation starts. */
    static void offsetRelativeToZeroLine(FloatValues values, float zeroLineCoordinate) {
        fill(values, zeroLineCoordinate);
    }

    /** Moves each value by delta times its original value. */
    static void offsetDataBy(FloatValues values, FloatValues originalValues, float delta) {
        float[] items = values.getItemsArray();
        for (int i = 0, size = Math.min(values.size(), originalValues.size()); i < size; i++) {
            items[i] += originalValues.get(i) * delta;
        }
    }

    static void fill(FloatValues values, float value) {
        java.util.Arrays.fill(values.getItemsArray(), 0, values.size(), value);
    }
}
