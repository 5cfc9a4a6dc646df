package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.model.FloatValues;

/**
 * Animates spline XY render data by scaling the Y coordinates together with the yaCoords and
 * ybCoords arrays. Each array has its own snapshot. The frames, restores and rescaling of new data
 * treat all three alike, so the whole spline scales as one curve from the zero line.
 */
public class SplineScaleXyTransformation<T extends SplineXyRenderPassData>
        extends ScaleTransformationBase<T>
{
    /**
     * Snapshots of the three arrays. They are filled in saveOriginalData and serve as both frame
     * targets and restore sources.
     */
    private final FloatValues yCopy = new FloatValues();
    private final FloatValues yaCopy = new FloatValues();
    private final FloatValues ybCopy = new FloatValues();

    public SplineScaleXyTransformation(Class<T> clazz, double zeroLevelValue)
    {
        super(clazz, zeroLevelValue);
    }

    @Override
    protected void applyTransformationInternal(float delta)
    {
        // The three arrays share one delta; if any were left out, the curve would lose its shape
        // during the animation.
        transformValues(delta, renderPassData.yCoords, yCopy);
        transformValues(delta, renderPassData.yaCoords, yaCopy);
        transformValues(delta, renderPassData.ybCoords, ybCopy);
    }

    @Override
    protected void discardTransformation()
    {
        // Restores all three arrays from their snapshots.
        TransformationHelpers.copyData(yCopy, renderPassData.yCoords);
        TransformationHelpers.copyData(yaCopy, renderPassData.yaCoords);
        TransformationHelpers.copyData(ybCopy, renderPassData.ybCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        // Invalid data is skipped, so none of the arrays is rescaled.
        if (!renderPassData.isValid())
        {
            return;
        }

        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.yaCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.ybCoords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        // The zero line comes from the base, set in saveOriginalData before the start.
        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yaCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.ybCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData()
    {
        // super first computes the zero line for this render pass; then the three arrays are
        // copied.
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.yCoords, yCopy);
        TransformationHelpers.copyData(renderPassData.yaCoords, yaCopy);
        TransformationHelpers.copyData(renderPassData.ybCoords, ybCopy);
    }
}
