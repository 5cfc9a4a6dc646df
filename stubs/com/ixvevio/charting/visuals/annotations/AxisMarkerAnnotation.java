// Stand-in for com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.widget.TextView;

/** A label on an axis showing a formatted value. */
public class AxisMarkerAnnotation extends AnnotationBase {
    private final TextView label;

    public AxisMarkerAnnotation(Context context) {
        super(context);
        label = new TextView(context);
        addView(label);
    }

    public final void setFormattedValue(CharSequence formattedValue) {
        label.setText(formattedValue);
    }
}
