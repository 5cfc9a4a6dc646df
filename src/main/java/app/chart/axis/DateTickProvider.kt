/*
 * Places major date-axis ticks on local calendar boundaries: days, week starts, months, quarters
 * or years. The unit is chosen from the visible span and the date group. update clears the tick
 * lists, and updateTicks then calls one add method based on the spans in the companion object.
 * Culling priorities are then sized to the major ticks, and minor ticks always stay empty.
 */
package app.chart.axis

import app.chart.scale.DateGroup
import com.ixvevio.charting.numerics.AxisProviderBase
import com.ixvevio.charting.numerics.tickProviders.AxisTicks
import com.ixvevio.charting.numerics.tickProviders.ITickProvider
import com.ixvevio.charting.visuals.axes.DateAxis
import com.ixvevio.charting.visuals.axes.IAxis
import com.ixvevio.core.model.DoubleValues
import com.ixvevio.core.model.IntegerValues
import com.ixvevio.data.model.DateRange
import java.util.Arrays
import java.util.Calendar
import java.util.Date

/**
 * A provider for computing the major ticks of the date axis. The tick spacing (daily, weekly,
 * monthly, quarterly or yearly) is determined by the current visible range and the date filter.
 */
class DateTickProvider(private val dateFilter: DateGroup) : AxisProviderBase<IAxis>(IAxis::class.java), ITickProvider {
  private val ticks: AxisTicks = AxisTicks()

  @Override
  public override fun getTicks(): AxisTicks {
    return ticks
  }

  @Override
  public override fun update() {
    val majorTicks: DoubleValues = ticks.getMajorTicks()
    val minorTicks: DoubleValues = ticks.getMinorTicks()
    majorTicks.clear()
    minorTicks.clear()
    updateTicks(minorTicks, majorTicks)
    val cullingPriorities: IntegerValues = ticks.getCullingPriorities()
    cullingPriorities.clear()
    updateCullingPriorities(cullingPriorities, majorTicks)
  }

  private fun updateTicks(minorTicks: DoubleValues, majorTicks: DoubleValues) {
    // If the axis is not a DateAxis with a DateRange, no major ticks are added.
    val range = (axis as? DateAxis)?.visibleRange as? DateRange ?: return
    val diff = range.getMaxAsDouble() - range.getMinAsDouble()
    // Example: with a group other than year or month and a 20-day span, the span is within a year,
    // not over 121 days, at most 35 days but over 5, so weekly ticks are used. The year group
    // always gets yearly ticks.
    if (((dateFilter != DateGroup.year) && (diff <= yearSpan))) {
      if (diff > fourMonthSpan) {
        addQuarterlyTicks(range.min as Date, range.max as Date, majorTicks)
      } else {
        if (((dateFilter != DateGroup.month) && (diff <= fiveWeekSpan))) {
          if (diff > fiveDaySpan) {
            addWeeklyTicks(range.min as Date, range.max as Date, majorTicks)
          } else {
            addDailyTicks(range.min as Date, range.max as Date, majorTicks)
          }
        } else {
          addMonthlyTicks(range.min as Date, range.max as Date, majorTicks)
        }
      }
    } else {
      addYearlyTicks(range.min as Date, range.max as Date, majorTicks)
    }
  }

  private fun startOfQuarter(`in`: Date): Calendar {
    val cal: Calendar = Calendar.getInstance()
    cal.setTime(`in`)
    // Integer division maps month indexes 0 to 11 onto quarter starts; for example, index 7 gives
    // quarter 2 and month 6.
    val quarterNumber: Int = (cal.get(Calendar.MONTH) / 3)
    cal.set(Calendar.MONTH, (quarterNumber * 3))
    cal.set(Calendar.DAY_OF_MONTH, 1)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)
    return cal
  }

  private fun updateCullingPriorities(cullingPriorities: IntegerValues, majorTicks: DoubleValues) {
    val length: Int = majorTicks.size()
    cullingPriorities.setSize(length)
    val cps: IntArray = cullingPriorities.getItemsArray()
    // Every tick gets priority 0 except the first, which gets -1.
    Arrays.fill(cps, 0, length, 0)
    if (length > 0) {
      cps[0] = -1
    }
  }

  fun addWeeklyTicks(firstVisible: Date, lastVisible: Date, values: DoubleValues?) {
    val cal: Calendar = Calendar.getInstance()
    cal.setTime(firstVisible)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)
    // Moving back to the locale's first day of the week can land before firstVisible, so the first
    // tick may lie left of the visible range.
    cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek())
    while ((cal.getTime().compareTo(lastVisible) <= 0)) {
      values?.add(cal.getTimeInMillis().toDouble())
      cal.add(Calendar.WEEK_OF_YEAR, 1)
    }
  }

  fun addDailyTicks(firstVisible: Date, lastVisible: Date, values: DoubleValues?) {
    val cal: Calendar = Calendar.getInstance()
    cal.setTime(firstVisible)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)
    // Unlike the other loops, this one stops before lastVisible, so a tick falling exactly on it
    // is left out.
    while ((cal.getTime().compareTo(lastVisible) < 0)) {
      values?.add(cal.getTimeInMillis().toDouble())
      cal.add(Calendar.DAY_OF_YEAR, 1)
    }
  }

  fun addMonthlyTicks(firstVisible: Date, lastVisible: Date, values: DoubleValues?) {
    val cal: Calendar = Calendar.getInstance()
    cal.setTime(firstVisible)
    cal.set(Calendar.DAY_OF_MONTH, 1)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)
    while ((cal.getTime().compareTo(lastVisible) <= 0)) {
      values?.add(cal.getTimeInMillis().toDouble())
      cal.add(Calendar.MONTH, 1)
    }
  }

  fun addQuarterlyTicks(firstVisible: Date, lastVisible: Date, values: DoubleValues?) {
    // Ticks run from the start of the first visible quarter through the start of the last one,
    // inclusive, three months apart.
    val cal: Calendar = startOfQuarter(firstVisible)
    val lastQuarter: Calendar = startOfQuarter(lastVisible)
    while ((cal.getTime().compareTo(lastQuarter.getTime()) <= 0)) {
      values?.add(cal.getTime().getTime().toDouble())
      cal.add(Calendar.MONTH, 3)
    }
  }

  fun addYearlyTicks(firstVisible: Date, lastVisible: Date, values: DoubleValues?) {
    val cal: Calendar = Calendar.getInstance()
    cal.setTime(firstVisible)
    val firstYear: Int = cal.get(Calendar.YEAR)
    cal.setTime(lastVisible)
    val lastYear: Int = cal.get(Calendar.YEAR)
    // A 20-year span gives a step of 1 + 20 / 6 = 4, so ticks fall on every fourth year from the
    // first visible one. The last year gets a tick only if the step lands on it.
    val step: Int = (1 + ((lastYear - firstYear) / 6))
    for (year in firstYear..lastYear step step) {
      // All fields down to seconds are set here, so each tick is local midnight on January 1.
      cal.set(year, Calendar.JANUARY, 1, 0, 0, 0)
      cal.clear(Calendar.MILLISECOND)
      val timestampOfFirstDayOfTheYear = cal.getTimeInMillis().toDouble()
      values?.add(timestampOfFirstDayOfTheYear)
    }
  }

  companion object {
    val yearSpan: Long = ((1000L * 60 * 60 * 24) * 365)
    /**
     * 365 / 3 is integer division, so this span is 121 days; all four spans are whole days in
     * milliseconds.
     */
    val fourMonthSpan: Long = ((1000L * 60 * 60 * 24) * (365 / 3))
    val fiveWeekSpan: Long = ((1000L * 60 * 60 * 24) * (5 * 7))
    val fiveDaySpan: Long = ((1000L * 60 * 60 * 24) * 5)
  }
}
