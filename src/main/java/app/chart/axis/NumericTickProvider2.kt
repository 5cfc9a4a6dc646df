/*
 * Computes evenly spaced major ticks for a numeric axis, with a step that scales with the visible
 * span. update clears the tick lists, fillMajorTicks turns the NumericRange into ticks through
 * generateTicks, and culling priorities are then sized to the major ticks. Minor ticks stay empty.
 */
package app.chart.axis

import app.logging.Logger
import com.ixvevio.charting.numerics.AxisProviderBase
import com.ixvevio.charting.numerics.tickProviders.AxisTicks
import com.ixvevio.charting.numerics.tickProviders.ITickProvider
import com.ixvevio.charting.visuals.axes.IAxis
import com.ixvevio.core.model.DoubleValues
import com.ixvevio.core.model.IntegerValues
import com.ixvevio.data.model.NumericRange
import java.util.LinkedHashSet
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.pow

/**
 * Computes the major ticks for the numeric axis.
 * The stepping of the major ticks is dynamic and depends on the size of the visible range.
 */
class NumericTickProvider2 : AxisProviderBase<IAxis>(IAxis::class.java), ITickProvider {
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
    fillMajorTicks(majorTicks)
    val cullingPriorities: IntegerValues = ticks.getCullingPriorities()
    cullingPriorities.clear()
    updateCullingPriorities(cullingPriorities, majorTicks)
  }

  fun generateTicks(min: Double, max: Double): Set<Double> {
    val ticks: LinkedHashSet<Double> = LinkedHashSet<Double>()
    val range: Double = max - min
    val step: Double = niceStepSize(range)
    Logger.debug("Step size $step")
    // Ticks start at the first multiple of step at or above min and stop strictly below max. Each
    // is built by repeated addition, so values can drift slightly from exact multiples.
    var tickValue: Double = (ceil(min / step) * step)
    while (tickValue < max) {
      ticks.add(tickValue)
      tickValue += step
    }
    return ticks
  }

  private fun niceStepSize(range: Double): Double {
    val exp: Int = orderOfMagnitude(range)
    if (exp == 1) {
      return 1.0
    }
    // Aims at about seven steps, rounded to a multiple of 10^(exp-2). For example, a span of 1000
    // has exp 4, so 1000 / 7 = 142.86 rounds to 100. Spans above 0.1 and below 10, and spans of
    // zero or less, have exp 1 and a step of 1.
    val step: Double = roundToStep(range / 7, 10.0.pow((exp - 2)))
    return step
  }

  private fun roundToStep(input: Double, step: Double): Double {
    val q: Long = input.toLong()
    if ((q == 0L || q == 0L)) {
      return input
    } else {
      // Picks the nearer of the two neighbouring multiples of step, with ties going to the lower
      // one. An input whose whole part is zero is returned unchanged.
      val left: Long = ((q / step.toLong()) * step.toLong())
      val right: Long = (left + step.toLong())
      val closer: Double = if (((input - left.toDouble()) > (right.toDouble() - input))) right.toDouble() else left.toDouble()
      return closer
    }
  }

  private fun orderOfMagnitude(value: Double): Int {
    return if ((value <= 0.0)) 1 else (1 + log10(abs(value)).toInt())
  }

  private fun updateCullingPriorities(cullingPriorities: IntegerValues, majorTicks: DoubleValues) {
    val length: Int = majorTicks.size()
    cullingPriorities.setSize(length)
    val cps: IntArray = cullingPriorities.getItemsArray()
    var i: Int = 0
    while ((i < length)) {
      // Priorities alternate 1, 0, 1 and so on by index, then the first and last ticks are set to
      // -1.
      cps[i] = ((i + 1) % 2)
      ++i
    }
    if (length > 0) {
      cps[0] = -1
      cps[(length - 1)] = -1
    }
  }

  private fun fillMajorTicks(values: DoubleValues?) {
    // A range that is not a NumericRange leaves the major ticks empty.
    val range = axis.visibleRange as? NumericRange
    if (range != null) {
      val max: Double = range.maxAsDouble
      val min: Double = range.minAsDouble
      val ticks = generateTicks(min, max)
      values?.clear()
      values?.add(ticks.toDoubleArray())
      return
    }
  }

  companion object
}
