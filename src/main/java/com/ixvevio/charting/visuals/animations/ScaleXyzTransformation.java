/*
 * Extends the XY scale animation to the Z values of XYZ data. Y scales from the zero line as in
 * the parent. Z is first cleared to 0, then steps toward its snapshot on each frame, so a third
 * dimension such as point size grows from nothing along with Y.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleXyzTransformation<T extends XyzRenderPassData>
        extends ScaleXyTransformation<T>
{
    /**
     * Snapshot of zCoords; the frame steps move toward it and discardTransformation restores from
     * it.
     */
    private final FloatValues zCopy = new FloatValues();

    public ScaleXyzTransformation(Class<T> clazz, double zeroLevelValue)
    {
        super(clazz, zeroLevelValue);
    }

    @Override
    protected void applyTransformationInternal(float delta)
    {
        super.applyTransformationInternal(delta);
        // Z follows the same delta as Y, so it reaches its snapshot when Y does.
        TransformationHelpers.offsetDataBy(renderPassData.zCoords, zCopy, delta);
    }

    @Override
    protected void discardTransformation()
    {
        super.discardTransformation();
        // Restores the real Z values after Y is restored.
        TransformationHelpers.copyData(zCopy, renderPassData.zCoords);
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        super.onInternalRenderPassDataChanged();
        // Like applyTransformationInternal, z grows from 0 and not from the Y zero line.
        final float currentProgress = getCurrentTransformationValue();
        final float[] zArray = renderPassData.zCoords.getItemsArray();
        for (int i = 0, size = renderPassData.zCoords.size(); i < size; ++i)
        {
            // For example, a z of 10 at progress 0.4 becomes 4.
            zArray[i] *= currentProgress;
        }
    }

    @Override
    protected void prepareDataToTransformation()
    {
        super.prepareDataToTransformation();
        // Clearing to 0, rather than offsetting from a line, gives Z its growth from 0.
        TransformationHelpers.fill(renderPassData.zCoords, 0f);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();
        TransformationHelpers.copyData(renderPassData.zCoords, zCopy);
    }
}
