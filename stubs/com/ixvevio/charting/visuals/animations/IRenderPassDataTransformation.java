// Stand-in for com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

/** Changes a series' render pass while an animation runs. */
public interface IRenderPassDataTransformation {
    void onRenderPassDataChanged(ISeriesRenderPassData renderPassData);

    void onAnimationStart(float startProgress);

    void setCurrentProgress(float progress);

    void onAnimationEnd();
}
