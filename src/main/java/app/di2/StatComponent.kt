package app.di2

import app.chart.ChartDataProvider
import workout.metrics.TotalLoadVolume
import workout.metrics.WeightedAverage

/** Builds the statistics objects; each call gives a new instance. */
interface StatComponent {
  val settingsProvider: () -> TotalLoadVolume
  val exerciseProvider: () -> WeightedAverage
  val viewModelProvider: () -> ChartDataProvider
}
