// Stand-in for com.ixvevio.charting.visuals.annotations.CustomAnnotation of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.annotations;

import android.view.View;

/** A view shown over the chart at an x, y pixel position. */
public class CustomAnnotation implements IAnnotation {
    private final View content;
    private float x;
    private float y;
    private boolean hidden;

    public CustomAnnotation(View content) {
        this.content = content;
    }

    public View getContent() {
        return content;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void show() {
        hidden = false;
    }

    public void hide() {
        hidden = true;
    }
}
