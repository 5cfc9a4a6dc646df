/*
 * Animates high/low render-pass data by scaling the high and low coordinate arrays from the zero
 * line toward their real positions. The base class computes the zero line coordinate and calls
 * these hooks: saveOriginalData to snapshot the arrays, prepareDataToTransformation at start,
 * applyTransformationInternal on each frame, and discardTransformation to put the snapshots back.
 * onInternalRenderPassDataChanged rescales fresh data to the current progress.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleHlTransformation<T extends HlRenderPassData>
        extends ScaleTransformationBase<T>
{
    /**
     * Snapshots taken in saveOriginalData. They serve as the per-frame targets and as the source
     * that discardTransformation restores from.
     */
    private final FloatValues highCopy = new FloatValues();
    private final FloatValues lowCopy = new FloatValues();

    public ScaleHlTransformation(Class<T> clazz)
    {
        // Uses a zero level of data value 0.
        this(clazz, 0d);
    }
    
    public ScaleHlTransformation(Class<T> clazz, double zeroLevelValue)
    {
        super(clazz, zeroLevelValue);
    }

    @Override
    protected void applyTransformationInternal(float delta)
    {
        // High and low take the same delta, so both edges of each bar move in step.
        transformValues(delta, renderPassData.highCoords, highCopy);
        transformValues(delta, renderPassData.lowCoords, lowCopy);
    }
    
    @Override
    protected void discardTransformation()
    {
        // Copies the snapshots back, dropping every per-frame change made to the arrays.
        TransformationHelpers.copyData(lowCopy, renderPassData.lowCoords);
        TransformationHelpers.copyData(highCopy, renderPassData.highCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        // Invalid render data is left as it is.
        if (!renderPassData.isValid())
        {
            return;
        }
        applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.lowCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.highCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData()
    {
        // super runs first so the zero line coordinate matches this render pass before the arrays
        // are copied.
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.lowCoords, lowCopy);
        TransformationHelpers.copyData(renderPassData.highCoords, highCopy);
    }
}
