/*
 * Animates spline XYY render data by scaling six coordinate arrays from the zero line. These are
 * the y, ya and yb arrays of the first curve and the matching y1, ya1 and yb1 arrays of the
 * second. Each array has its own snapshot. saveOriginalData fills the snapshots,
 * prepareDataToTransformation sets up the start, and each frame steps toward the snapshots.
 * discardTransformation writes them back. Handling all six the same way keeps both curves and
 * their shapes in step.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineScaleXyyTransformation<T extends SplineXyyRenderPassData>
        extends ScaleTransformationBase<T>
{
    /**
     * Snapshots of the first curve's arrays.
     */
    private final FloatValues yCopy = new FloatValues();
    private final FloatValues yaCopy = new FloatValues();
    private final FloatValues ybCopy = new FloatValues();
    /**
     * Snapshots of the second curve's arrays.
     */
    private final FloatValues y1Copy = new FloatValues();
    private final FloatValues ya1Copy = new FloatValues();
    private final FloatValues yb1Copy = new FloatValues();

    public SplineScaleXyyTransformation(Class<T> clazz, double zeroLevelValue)
    {
        super(clazz, zeroLevelValue);
    }

    @Override
    protected void applyTransformationInternal(float delta)
    {
        // All six arrays take one delta. The first curve's arrays are done first, then the
        // second's.
        transformValues(delta, renderPassData.yCoords, yCopy);
        transformValues(delta, renderPassData.yaCoords, yaCopy);
        transformValues(delta, renderPassData.ybCoords, ybCopy);
        // The second curve follows the same steps as the first.
        transformValues(delta, renderPassData.y1Coords, y1Copy);
        transformValues(delta, renderPassData.ya1Coords, ya1Copy);
        transformValues(delta, renderPassData.yb1Coords, yb1Copy);
    }

    @Override
    protected void discardTransformation()
    {
        // Restores every array from its snapshot, dropping all frame changes.
        TransformationHelpers.copyData(yCopy, renderPassData.yCoords);
        TransformationHelpers.copyData(yaCopy, renderPassData.yaCoords);
        TransformationHelpers.copyData(ybCopy, renderPassData.ybCoords);
        TransformationHelpers.copyData(y1Copy, renderPassData.y1Coords);
        TransformationHelpers.copyData(ya1Copy, renderPassData.ya1Coords);
        TransformationHelpers.copyData(yb1Copy, renderPassData.yb1Coords);
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        // Invalid data is skipped, and none of the six arrays is rescaled.
        if (!renderPassData.isValid())
        {
            return;
        }

        // Each array is rescaled on its own to zero + (value − zero) × progress.
        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.yaCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.ybCoords);
        applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
        applyTransformationOnRenderPassDataChanged(renderPassData.ya1Coords);
        applyTransformationOnRenderPassDataChanged(renderPassData.yb1Coords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        // One zero line is shared by all six arrays, so both curves start from the same baseline.
        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yaCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.ybCoords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.y1Coords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.ya1Coords, zeroLineCoordinate);
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yb1Coords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData()
    {
        // super first computes the zero line coordinate, then the six arrays are copied into their
        // snapshots.
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.yCoords, yCopy);
        TransformationHelpers.copyData(renderPassData.yaCoords, yaCopy);
        TransformationHelpers.copyData(renderPassData.ybCoords, ybCopy);
        TransformationHelpers.copyData(renderPassData.y1Coords, y1Copy);
        TransformationHelpers.copyData(renderPassData.ya1Coords, ya1Copy);
        TransformationHelpers.copyData(renderPassData.yb1Coords, yb1Copy);
    }
}
