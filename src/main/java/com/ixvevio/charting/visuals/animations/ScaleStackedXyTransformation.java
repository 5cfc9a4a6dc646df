/*
 * Extends the XY scale animation to the previous-series Y coordinates of stacked render data.
 * Every hook runs the parent's work on yCoords first, then repeats the same step on
 * prevSeriesYCoords. Both arrays therefore scale from one shared zero line with the same progress.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleStackedXyTransformation<T extends StackedSeriesRenderPassData>
        extends ScaleXyTransformation<T>
{
    /**
     * Snapshot of prevSeriesYCoords, used as the frame target and as the restore source.
     */
    private final FloatValues prevSeriesYCopy = new FloatValues();

    public ScaleStackedXyTransformation(Class<T> clazz, double zeroLevelValue)
    {
        super(clazz, zeroLevelValue);
    }

    @Override
    protected void applyTransformationInternal(float delta)
    {
        super.applyTransformationInternal(delta);
        // The same delta as yCoords keeps the previous-series coordinates in step with this
        // series.
        transformValues(delta, renderPassData.prevSeriesYCoords, prevSeriesYCopy);
    }

    @Override
    protected void discardTransformation()
    {
        super.discardTransformation();
        // Restores the previous-series coordinates after the parent restores yCoords.
        TransformationHelpers.copyData(prevSeriesYCopy, renderPassData.prevSeriesYCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        super.onInternalRenderPassDataChanged();
        // Scales the previous-series coordinates to the current progress, in the same way as
        // yCoords.
        applyTransformationOnRenderPassDataChanged(renderPassData.prevSeriesYCoords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        super.prepareDataToTransformation();
        final float zeroLineCoordinate = getZeroLineCoordinate();
        // Takes the zero line from the base so both arrays start from the same line.
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.prevSeriesYCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.prevSeriesYCoords, prevSeriesYCopy);
    }
}
