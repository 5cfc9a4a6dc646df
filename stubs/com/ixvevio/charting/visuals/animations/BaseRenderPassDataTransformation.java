// Stand-in for com.ixvevio.charting.visuals.animations.BaseRenderPassDataTransformation of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

/**
 * Keeps the animation progress and hands each change of it to the transformation of the render
 * pass; the original coordinates come back when the animation ends.
 */
public abstract class BaseRenderPassDataTransformation<T extends ISeriesRenderPassData> implements IRenderPassDataTransformation {
    private final Class<T> renderPassDataType;
    protected T renderPassData;
    private float previousProgress;
    private float currentProgress;
    private boolean started;

    protected BaseRenderPassDataTransformation(Class<T> renderPassDataType) {
        this.renderPassDataType = renderPassDataType;
    }

    @Override
    public void onRenderPassDataChanged(ISeriesRenderPassData data) {
        renderPassData = renderPassDataType.isInstance(data) ? renderPassDataType.cast(data) : null;
        if (renderPassData != null && started) onInternalRenderPassDataChanged();
    }

    @Override
    public void onAnimationStart(float startProgress) {
        previousProgress = startProgress;
        currentProgress = startProgress;
        started = true;
        if (renderPassData != null) onAnimationStartInternal();
    }

    @Override
    public void setCurrentProgress(float progress) {
        previousProgress = currentProgress;
        currentProgress = progress;
        if (renderPassData != null && started) applyTransformation();
    }

    @Override
    public void onAnimationEnd() {
        if (renderPassData != null && started) discardTransformation();
        started = false;
    }

    /** The change of progress since the last step. */
    protected final float getCurrentDelta() {
        return currentProgress - previousProgress;
    }

    protected final float getCurrentTransformationValue() {
        return currentProgress;
    }

    protected void onAnimationStartInternal() {
        saveOriginalData();
    }

    protected abstract void saveOriginalData();

    protected abstract void applyTransformation();

    protected abstract void discardTransformation();

    protected abstract void onInternalRenderPassDataChanged();
}
