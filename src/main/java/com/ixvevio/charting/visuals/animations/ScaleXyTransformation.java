/*
 * Animates XY render-pass data by scaling its Y coordinate array from the zero line toward the
 * real values. It keeps a snapshot of yCoords to use as the per-frame target and the restore
 * source. The XYY and XYZ variants extend it and add their own arrays after this one.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleXyTransformation<T extends XyRenderPassData>
        extends ScaleTransformationBase<T>
{
    /**
     * Snapshot of yCoords. Subclasses depend on it being filled by this class's saveOriginalData.
     */
    private final FloatValues yCopy = new FloatValues();

    public ScaleXyTransformation(Class<T> clazz, double zeroLevelValue)
    {
        super(clazz, zeroLevelValue);
    }

    @Override
    protected void applyTransformationInternal(float delta)
    {
        // Subclasses call this through super before handling their extra arrays.
        transformValues(delta, renderPassData.yCoords, yCopy);
    }

    @Override
    protected void discardTransformation()
    {
        // Restores yCoords from the snapshot.
        TransformationHelpers.copyData(yCopy, renderPassData.yCoords);
    }
    
    @Override
    protected void onInternalRenderPassDataChanged()
    {
        // This is the only validity check in the chain; subclasses call super and then continue.
        if (!renderPassData.isValid())
        {
            return;
        }
        
        applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        final float zeroLineCoordinate = getZeroLineCoordinate();
        TransformationHelpers.offsetRelativeToZeroLine(renderPassData.yCoords, zeroLineCoordinate);
    }

    @Override
    protected void saveOriginalData()
    {
        // super first sets the zero line coordinate, then yCoords is copied.
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.yCoords, yCopy);
    }
}
