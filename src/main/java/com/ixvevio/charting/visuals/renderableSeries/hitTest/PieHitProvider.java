/*
 * Decides which pie slice a point falls in by turning the point into a radius and an angle around
 * the pie's center and then looking for the slice whose angle range holds that angle. A hit is
 * written into the info and the scan stops at the first match. A miss leaves the info as it was.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase;
import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;

import java.util.ArrayList;

public class PieHitProvider  extends PieChartHitProviderBase<PieRenderPassData>
{
    public PieHitProvider(){
        super(PieRenderPassData.class);
    }

    @Override
    public void update(PieHitTestInfo info, float x, float y)
    {
        PointF center = currentRenderPassData.center;
        float dx = x - center.x;
        // Screen y grows downward, so subtracting y from the center's y makes dy grow upward.
        float dy = center.y - y;
        float radius = getRadius(dx, dy);
        float angle = getAngle(dx, dy);

        PieDonutRenderPassDataBase renderPassData = currentRenderPassData;
        ArrayList<PieSegmentRenderPassData> segments = renderPassData.segments;

        // Points at or beyond the outer radius never hit, and the info is not cleared for them.
        if (radius < renderPassData.outerRadius){
            final int segmentsCount = renderPassData.segmentsCount();
            for (int i = 0; i < segmentsCount; i++){
                PieSegmentRenderPassData segment = segments.get(i);
                // Both ends of the range are inclusive, so an angle on a shared border goes to the
                // earlier slice, because the loop returns on the first match.
                if (segment.startAngle <= angle && angle <= segment.startAngle + segment.segmentAngle){
                    info.set(x, y, i);
                    info.isHit = true;
                    return;
                }
            }
        }
    }
}
