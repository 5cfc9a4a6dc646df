/*
 * Builds a ChartDataProvider from metric calculators plus the given workout queries and user
 * defaults. Every provider here is a lambda that constructs a new instance on each call, so
 * nothing is cached. Each viewModelProvider call therefore creates a fresh set of metric objects.
 * The two ratio metrics each get their own DistanceSum and DurationSum, separate from the ones
 * handed straight to the chart provider.
 */
package app.di2

import android.app.Application
import app.chart.ChartDataProvider
import workout.metrics.AverageReps
import workout.metrics.CountSum
import workout.metrics.DistancePerDuration
import workout.metrics.DistanceSum
import workout.metrics.DurationPerDistance
import workout.metrics.DurationSum
import workout.metrics.MaxEstimatedOneRepMax
import workout.metrics.MaxValidValue
import workout.metrics.SetCount
import workout.metrics.TotalLoadVolume
import workout.metrics.TotalReps
import workout.metrics.WeightedAverage
import preferences.UserDefaultsManager
import app.exercise.categories.WorkoutQueries
import app.chart.scale.LabelManager

class DefaultAppComponent(
  val context: Application,
  val workoutRepository: WorkoutQueries,
  val defaultsManager: UserDefaultsManager
) : StatComponent {

  override val settingsProvider: () -> TotalLoadVolume = { TotalLoadVolume() }
  override val exerciseProvider: () -> WeightedAverage = { WeightedAverage() }
  private val sharedPrefsProvider: () -> LabelManager = { LabelManager(context) }
  private val workoutProvider: () -> MaxEstimatedOneRepMax = { MaxEstimatedOneRepMax() }
  private val exerciseRepoProvider: () -> MaxValidValue = { MaxValidValue() }
  private val statsProvider: () -> DistanceSum = { DistanceSum() }
  private val timerProvider: () -> CountSum = { CountSum() }
  private val settingsRepoProvider: () -> DurationSum = { DurationSum() }
  /**
   * Calls the sibling lambdas, so each DurationPerDistance receives newly built DistanceSum and
   * DurationSum instances rather than shared ones.
   */
  private val databaseProvider: () -> DurationPerDistance =
    { DurationPerDistance(statsProvider(), settingsRepoProvider()) }
  private val userProvider: () -> AverageReps = { AverageReps() }
  private val historyProvider: () -> TotalReps = { TotalReps() }
  private val prefsProvider: () -> SetCount = { SetCount() }
  private val dataSourceProvider: () -> DistancePerDuration =
    { DistancePerDuration(statsProvider(), settingsRepoProvider()) }
  /**
   * Arguments are positional, so their order must match the ChartDataProvider constructor's
   * parameter order.
   */
  override val viewModelProvider: () -> ChartDataProvider = {
    ChartDataProvider(
      workoutProvider(),
      settingsProvider(),
      exerciseRepoProvider(),
      statsProvider(),
      timerProvider(),
      settingsRepoProvider(),
      databaseProvider(),
      userProvider(),
      historyProvider(),
      dataSourceProvider(),
      exerciseProvider(),
      prefsProvider(),
      workoutRepository,
      defaultsManager
    )
  }
}
