/*
 * Shared core of the scale animations. The animation's zero level value is converted once to a
 * pixel Y coordinate. Each frame then moves coordinates by a fraction of their distance from that
 * line. Subclasses name the arrays to process and keep the snapshots. This class owns the zero
 * line, checks that the render data is valid, and provides the two formulas: an incremental
 * per-frame step and a direct rescale for data that arrives mid-animation.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public abstract class ScaleTransformationBase<T extends XSeriesRenderPassData>
        extends BaseRenderPassDataTransformation<T>
{
    /**
     * Pixel Y of the zero level, recomputed on every saveOriginalData call.
     */
    private float zeroLineCoordinate;
    private final double zeroLineValue;

    protected ScaleTransformationBase(Class<T> clazz, double zeroLineValue)
    {
        super(clazz);
        this.zeroLineValue = zeroLineValue;
    }

    public final float getZeroLineCoordinate()
    {
        return zeroLineCoordinate;
    }

    @Override
    protected final void applyTransformation()
    {
        if (!renderPassData.isValid())
        {
            return;
        }

        // The delta is the change in progress since the last frame, not the total progress.
        applyTransformationInternal(getCurrentDelta());
    }
    
    protected abstract void applyTransformationInternal(float delta);

    /**
     * Adds (original − zero) × delta to each point, so the steps add up over frames. For example,
     * with zero 100 and original 300, a delta of 0.25 adds 50. The loop runs over originalValues,
     * so values must be at least that long.
     */
    protected void transformValues(float delta, FloatValues values, FloatValues originalValues)
    {
        final float[] coordsArray = values.getItemsArray();
        for (int i = 0, size = originalValues.size(); i < size; ++i)
        {
            final float yOriginal = originalValues.get(i);
            final float velocity = (yOriginal - zeroLineCoordinate) * delta;
            coordsArray[i] += velocity;
        }
    }

    @Override
    protected void saveOriginalData()
    {
        this.zeroLineCoordinate = renderPassData.getYCoordinateCalculator().getCoordinate(zeroLineValue);
    }

    @Override
    protected final void onAnimationStartInternal()
    {
        super.onAnimationStartInternal();

        if (!renderPassData.isValid())
        {
            return;
        }

        // Subclasses prepare their arrays only when the data is valid, and only after the parent's
        // start handling.
        prepareDataToTransformation();
    }

    protected abstract void prepareDataToTransformation();

    /**
     * Sets each point to zero + (point − zero) × progress. For example, with zero 100, point 300
     * and progress 0.5, the point becomes 200. This lets freshly built data jump straight to the
     * current animation state.
     */
    protected void applyTransformationOnRenderPassDataChanged(FloatValues coords)
    {
        final float currentProgress = getCurrentTransformationValue();
        final float[] coordsArray = coords.getItemsArray();
        for (int i = 0, size = coords.size(); i < size; ++i)
        {
            final float originalYCoordinate = coordsArray[i];
            coordsArray[i] = zeroLineCoordinate + (originalYCoordinate - zeroLineCoordinate) * currentProgress;
        }
    }

}
