// Stand-in for com.ixvevio.charting.visuals.axes.DateAxis of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;
import java.util.Date;

public class DateAxis extends AxisBase implements IDateAxis {
    private String textFormatting;

    @Override
    protected IRange newRange(double min, double max) {
        return new DateRange(new Date((long) min), new Date((long) max));
    }

    @Override
    public DateRange getDataRange() {
        return (DateRange) super.getDataRange();
    }

    @Override
    public DateRange getVisibleRange() {
        return (DateRange) super.getVisibleRange();
    }

    public String getTextFormatting() {
        return textFormatting;
    }

    public void setTextFormatting(String textFormatting) {
        this.textFormatting = textFormatting;
    }
}
