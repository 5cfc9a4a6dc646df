package app.chart2;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

import java.util.List;

/**
 * Builds the renderable series of one chart layer; update is called when the visible range changes.
 */
public interface ChartSeries {
    List<IRenderableSeries> getSeries();

    void update();
}
