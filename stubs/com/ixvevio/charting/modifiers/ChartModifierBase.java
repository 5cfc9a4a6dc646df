// Stand-in for com.ixvevio.charting.modifiers.ChartModifierBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IViewContainer;

/** A modifier that works on the surface it is attached to. */
public abstract class ChartModifierBase extends ChartModifierCore implements IChartModifier {
    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    public IIxveVioSurface getParentSurface() {
        return services.getService(IIxveVioSurface.class);
    }

    public Context getContext() {
        IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getContext() : null;
    }

    /** The part of the surface the series are drawn in; views put there show over the chart. */
    public IViewContainer getRenderableSeriesArea() {
        IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getRenderableSeriesArea() : null;
    }

    public void onRenderSurfaceRendered(RenderedMessage message) {
    }

    public void onXAxesDrasticallyChanged() {
    }

    public void onYAxesDrasticallyChanged() {
    }

    /** The view touches are reported in: the surface itself. */
    public IChartModifierSurface getModifierSurface() {
        IIxveVioSurface surface = getParentSurface();
        return surface instanceof IChartModifierSurface ? (IChartModifierSurface) surface : null;
    }

    /** Moves point from the coordinates of the modifier surface into those of relativeTo. */
    public void getPointRelativeTo(PointF point, IHitTestable relativeTo) {
        if (!(getModifierSurface() instanceof View) || !(relativeTo instanceof View)) return;
        View surface = (View) getModifierSurface();
        View view = (View) relativeTo;
        if (surface == view) return;
        int[] from = new int[2];
        int[] to = new int[2];
        surface.getLocationInWindow(from);
        view.getLocationInWindow(to);
        point.offset(from[0] - to[0], from[1] - to[1]);
    }
}
