/*
 * Extends the XY scale animation to the second Y series of XYY data. Each hook runs the parent
 * step on yCoords and then the same step on y1Coords, so both lines or band edges scale together
 * from one zero line.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleXyyTransformation<T extends XyyRenderPassData>
        extends ScaleXyTransformation<T>
{
    /**
     * Snapshot of y1Coords, taken in saveOriginalData.
     */
    private final FloatValues y1Copy = new FloatValues();

    public ScaleXyyTransformation(Class<T> clazz, double zeroLevelValue)
    {
        super(clazz, zeroLevelValue);
    }

    @Override
    protected void applyTransformationInternal(float delta)
    {
        super.applyTransformationInternal(delta);
        // y1 takes the same delta as y, so both stay at the same fraction of their distance from
        // the zero line.
        transformValues(delta, renderPassData.y1Coords, y1Copy);
    }

    @Override
    protected void discardTransformation()
    {
        super.discardTransformation();
        // Restores y1 after the parent restores y.
        TransformationHelpers.copyData(y1Copy, renderPassData.y1Coords);
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        super.onInternalRenderPassDataChanged();
        // Rescales y1 to the current progress after the parent handles y.
        applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
    }
    
    @Override
    protected void prepareDataToTransformation()
    {
        super.prepareDataToTransformation();
        final float zeroLineCoordinate = getZeroLineCoordinate();
        // Uses the zero line shared with yCoords.
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.y1Coords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.y1Coords, y1Copy);
    }
}
