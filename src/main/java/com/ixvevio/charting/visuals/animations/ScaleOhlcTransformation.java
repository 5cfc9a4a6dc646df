/*
 * Animates OHLC render-pass data by scaling the open, high, low and close coordinate arrays from
 * the zero line. Each array gets its own snapshot. The frames, restores and rescaling of new data
 * treat all four arrays alike. This keeps the four values of every bar in the same proportion to
 * the zero line throughout the animation.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleOhlcTransformation<T extends OhlcRenderPassData>
        extends ScaleTransformationBase<T>
{
    /**
     * Snapshots of the four coordinate arrays. They are filled in saveOriginalData, read on each
     * frame as targets, and written back in discardTransformation.
     */
    private final FloatValues openCopy = new FloatValues();
    private final FloatValues highCopy = new FloatValues();
    private final FloatValues lowCopy = new FloatValues();
    private final FloatValues closeCopy = new FloatValues();

    public ScaleOhlcTransformation(Class<T> clazz, double zeroLevelValue)
    {
        super(clazz, zeroLevelValue);
    }

    @Override
    protected void applyTransformationInternal(float delta)
    {
        // All four arrays take the same delta; if one were skipped, that value would stay at its
        // start position while the rest of the bar grew.
        transformValues(delta, renderPassData.openCoords, openCopy);
        transformValues(delta, renderPassData.highCoords, highCopy);
        transformValues(delta, renderPassData.lowCoords, lowCopy);
        transformValues(delta, renderPassData.closeCoords, closeCopy);
    }

    @Override
    protected void discardTransformation()
    {
        // Restores the real coordinates from the snapshots.
        TransformationHelpers.copyData(openCopy, renderPassData.openCoords);
        TransformationHelpers.copyData(highCopy, renderPassData.highCoords);
        TransformationHelpers.copyData(lowCopy, renderPassData.lowCoords);
        TransformationHelpers.copyData(closeCopy, renderPassData.closeCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        // Invalid data is skipped so nothing is scaled.
        if (!renderPassData.isValid())
        {
            return;
        }
        applyTransformationOnRenderPassDataChanged(renderPassData.openCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.closeCoords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        // The zero line read here was computed in saveOriginalData, so that call must come before
        // the animation starts.
        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.openCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.highCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.lowCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.closeCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData()
    {
        // super first computes the zero line coordinate, then each array is copied.
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.openCoords, openCopy);
        TransformationHelpers.copyData(renderPassData.highCoords, highCopy);
        TransformationHelpers.copyData(renderPassData.lowCoords, lowCopy);
        TransformationHelpers.copyData(renderPassData.closeCoords, closeCopy);
    }
}
