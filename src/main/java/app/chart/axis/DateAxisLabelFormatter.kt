/*
 * Turns date axis values into label text using a pattern chosen from the visible span and the date
 * group. update sets one pattern on both formatters, and the two format methods then reuse it. Its
 * span thresholds are the same ones DateTickProvider uses.
 */
package app.chart.axis

import app.chart.scale.DateGroup
import com.ixvevio.charting.numerics.labelProviders.DateLabelFormatter
import com.ixvevio.charting.visuals.axes.DateAxis
import com.ixvevio.charting.visuals.axes.IDateAxis
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats date axis labels based on the current visible range */
class DateAxisLabelFormatter(private val dateFilter: DateGroup) : DateLabelFormatter() {
  /**
   * Both patterns stay day, month and year until update first runs.
   */
  private val cursorFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
  private val labelFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

  @Override
  public override fun update(axis: IDateAxis) {
    // Compute range between first and last visible data point
    val range: Long = (axis as DateAxis).getVisibleRange().diff.time
    val formatPattern: String
    if (dateFilter == DateGroup.year) {
      formatPattern = "yyyy"
    } else {
      // The span is in milliseconds. Above 365 days gives yyyy and above 121 days gives month and
      // year. Day, month and year appear only when the group is not month and the span is at most
      // 35 days; otherwise month and year are shown.
      if (range <= DateTickProvider.yearSpan) {
        if (range > DateTickProvider.fourMonthSpan) {
          formatPattern = "MMM yyyy"
        } else {
          formatPattern = if (((dateFilter != DateGroup.month) && (range <= DateTickProvider.fiveWeekSpan))) {
            if (range > DateTickProvider.fiveDaySpan) {
              "MMM d y"
            } else {
              "MMM d y"
            }
          } else {
            "MMM y"
          }
        }
      } else {
        formatPattern = "yyyy"
      }
    }
    cursorFormat.applyPattern(formatPattern)
    labelFormat.applyPattern(formatPattern)
  }

  @Override
  public override fun formatCursorLabel(value: Double): CharSequence {
    // The value is read as epoch milliseconds, and any fraction is dropped.
    val s: String = cursorFormat.format(Date(value.toLong()))
    return s
  }

  @Override
  public override fun formatLabel(value: Double): CharSequence {
    val s: String = labelFormat.format(Date(value.toLong()))
    return s
  }
}
