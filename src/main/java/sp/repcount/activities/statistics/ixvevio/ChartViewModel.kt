/*
 * Drives a statistics chart screen for one exercise, one category, or all exercises, exposing
 * every screen state as LiveData. initialize must run first: it picks the metric list, title and
 * date grouping, then calls loadData. Each selection or toggle method updates its LiveData and
 * then calls loadData or re-emits the current series. loadData fetches raw points on the IO
 * dispatcher, keeps them in points until the metric changes or a setting clears them, groups them
 * by the chosen granularity, and posts a ChartData back on the main thread. While a load is
 * running, the loading flag makes further loadData calls return without loading.
 */
package sp.repcount.activities.statistics.ixvevio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.chart.ChartDataProvider
import app.chart.ChartMetric
import app.config.formatMonthYear
import app.config.formatYear
import app.config.formatYearMonthDay
import app.di2.ComponentProviders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import preferences.UserDefaultsManager
import app.chart.scale.DateGroup
import chart.ChartData
import app.chart.selection.ChartType
import app.chart.selection.DataPoint
import app.chart.selection.DateRangeOption
import app.chart.selection.DateRangeOptions
import app.chart.selection.DateFilterOptions
import app.chart.selection.ChartOptions
import chartdata.ChartDetailData
import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import app.realm.facade.DateRange2
import app.realm.facade.RealmUtils2
import app.workout.exercise.ProfileLoader
import units.WeightUnit
import java.text.DecimalFormat
import java.util.Date

class ChartViewModel(application: Application) : AndroidViewModel(application) {

    val title = MutableLiveData<String?>()
    val rangeSelection = MutableLiveData<ChartOptions>()
    val dateOptions = MutableLiveData<DateFilterOptions?>()
    val presetSelection = MutableLiveData<DateRangeOptions?>()
    val chartSeries = MutableLiveData<ChartData?>()
    val loading = MutableLiveData<Boolean>()
    val granularity = MutableLiveData<DateGroup?>()
    val pointSelection = MutableLiveData<ChartDetailData?>()
    /**
     * Metric shown on the chart; null until initialize runs, and loadData sets it again only after
     * a load finishes, so during a load it still holds the previous metric.
     */
    var range: ChartMetric? = null
    /**
     * Cached raw points for the metric in range; setting this to null forces the next loadData to
     * fetch from the database again.
     */
    private var points: List<DataPoint<Date, Double>>? = null
    var exerciseId: String? = null
        private set
    var categoryId: String? = null
        private set

    var weightUnit: WeightUnit? = null
        private set

    private val settings: UserDefaultsManager = ComponentProviders.globalComponentProvider().preferences
    private val calculator: ChartDataProvider = ComponentProviders.statComponentProvider().viewModelProvider()
    val realm = RealmUtils2.getDefaultRealm("IxveVio")

    /**
     * A second call, once range is set, only clears the point selection, so the exerciseId and
     * categoryId passed then are ignored; a metricIndex of -1 chooses the first metric offered for
     * the current scope.
     */
    fun initialize(metricIndex: Int, exerciseId: String?, categoryId: String?) {
        val range = range
        if (range != null) {
            // Already initialized: only reset the selected point
            clearPointSelection()
            return
        }
        this.exerciseId = exerciseId
        this.categoryId = categoryId
        weightUnit = ProfileLoader.loadProfile(realm).weightUnit
        // Reset explicitly so the guard at the top of loadData lets the first load through.
        loading.value = false

        val rangeList = buildRangeList()

        // Find the selected range
        title.value = resolveTitle()
        val metric = if (metricIndex == -1) {
            rangeList.first()
        } else {
            ChartMetric.fromValue(metricIndex)
        }

        this.range = metric
        val rangeIndex = rangeList.indexOf(metric)
        rangeSelection.value = ChartOptions(
            metrics = rangeList,
            selectedIndex = rangeIndex,
        )

        // Find the selected date option
        val timeframes = metric.timeframes
        dateOptions.value = DateFilterOptions(
            groups = timeframes,
            selectedIndex = 0,
        )

        // Grouping starts at the metric's first timeframe, which matches selectedIndex 0 above;
        // timeframes must not be empty.
        granularity.value = timeframes[0]
        loadData(metric)
    }

    /**
     * An exercise id wins over a category id; first() throws if no Exercise has that identity.
     */
    private fun buildRangeList(): List<ChartMetric> = if (exerciseId != null) {
        val realm = RealmUtils2.getDefaultRealm("ChartViewModel")
        val exercise = realm.query(Exercise::class, "identity == $0", exerciseId).find().first()
        ChartMetric.getOptionsFor(exercise)
    } else if (categoryId != null) {
        ChartMetric.getCategoryOptions()
    } else {
        ChartMetric.getOverallOptions()
    }

    /**
     * Checks the category before the exercise, the reverse of buildRangeList, and returns null
     * when the query finds no matching object.
     */
    private fun resolveTitle(): String? {
        val category = categoryId
        if (category != null) {
            val categoryName = RealmUtils2.getDefaultRealm("Charts")
                .query(ExerciseCategory::class, "identity == '$category'")
                .first().find()?.name

            return categoryName
        }
        val exercise = exerciseId
        if (exercise != null) {
            val firstName = RealmUtils2.getDefaultRealm("Charts")
                .query(Exercise::class, "identity == '$exercise'")
                .first().find()?.displayName

            return firstName
        }
        return getApplication<Application>().getString(R.string.statistics__all_exercises)
    }

    /**
     * Keeps the current grouping if the new metric supports it, otherwise falls back to its first
     * timeframe; for example, month with timeframes [day, week, month] keeps index 2, while a
     * missing grouping gives -1 and becomes 0, which is day. range is not updated here, so
     * loadData sees metric != range and reloads points.
     */
    fun selectRange(index: Int) {
        val metric = rangeSelection.value?.metrics?.get(index) ?: return
        if (metric == range) return

        // Keep the current rounding when switching ranges
        val currentRounding = granularity.value
        val newIndex = currentRounding?.run { metric.timeframes.indexOf(currentRounding) }
            ?.takeIf { it != -1 }
            ?: 0
        val dataPeriod = metric.timeframes[newIndex]
        granularity.value = dataPeriod
        dateOptions.value = dateOptions.value?.copy(selectedIndex = newIndex)
        rangeSelection.value = rangeSelection.value?.copy(selectedIndex = index)
        loadData(metric)
    }

    /**
     * Clearing points forces a full reload so the new type is read from settings; range!! requires
     * initialize to have run.
     */
    fun setChartType(chartType: ChartType) {
        settings.setPreferredChartType(chartType)
        points = null
        loadData(range!!)
    }

    /**
     * List.get throws for an index outside timeframes; the metric is unchanged, so loadData reuses
     * cached points and only regroups them.
     */
    fun selectDate(index: Int) {
        Logger.debug { "Selecting date $index" }
        val metric = range
        val dataPeriod = metric?.timeframes?.get(index)
        if (metric != null && dataPeriod != null) {
            granularity.value = dataPeriod
            dateOptions.value = dateOptions.value?.copy(selectedIndex = index)
            loadData(metric)
        }
    }

    /**
     * Only the date range handed to ChartData changes; cached points are reused.
     */
    fun selectPreset(index: Int) {
        presetSelection.value = presetSelection.value?.copy(selectedIndex = index)
        val metric = range
        if (metric != null) {
            loadData(metric)
        }
    }

    /**
     * A null index clears the selection. Otherwise the date label follows the grouping, with day
     * and week both showing the full date. The value uses at most one decimal digit, so 72.46
     * shows as "72.5" and 3.0 as "3"; a missing point shows "0".
     */
    fun selectPoint(index: Int?, xPosition: Float) {
        if (index != null) {
            val series: ChartData? = chartSeries.value
            val point: DataPoint<Date, Double>? = series?.data?.get(index)
            val date = point?.date

            val dateStr: String? = when (granularity.value) {
                DateGroup.day, DateGroup.week ->
                    date?.let { date.formatYearMonthDay() }

                DateGroup.month ->
                    date?.let { date.formatMonthYear() }

                DateGroup.year ->
                    date?.let { date.formatYear() }

                else -> null
            }
            val format = DecimalFormat("##.#")

            val fValue = point?.value?.toDouble() ?: 0.0
            val strVal = format.format(fValue)

            pointSelection.value = ChartDetailData(
                labelRes = range?.labelResId,
                subtitle = dateStr,
                workoutId = point?.workoutId,
                title = strVal,
                xPosition = xPosition,
            )
        } else {
            pointSelection.value = null
        }
    }

    /**
     * Setting the same series again notifies observers so the chart redraws with the new line
     * setting, without reloading data.
     */
    fun toggleActual() {
        settings.setLineActualEnabled(!settings.isLineActualEnabled)
        // Refresh viewmodel chart props
        chartSeries.value = chartSeries.value
    }

    fun toggleTrend() {
        settings.setLineTrendEnabled(!settings.isLineTrendEnabled)
        // Refresh viewmodel chart props
        chartSeries.value = chartSeries.value
    }

    /**
     * The warm-up setting changes which raw points are counted, so the cache is dropped and
     * reloaded.
     */
    fun toggleWarmup() {
        settings.setIncludeWarmUpInStats(!settings.isIncludeWarmUpInStats)
        points = null
        loadData(range!!)
    }

    fun clearPointSelection() {
        pointSelection.value = null
    }

    /**
     * reloadPoints is computed before anything changes: it is true when nothing is cached or the
     * metric differs from the one last loaded. The selection and series are cleared so observers
     * show an empty chart while loading. A null dateRange, from the "all" preset, is passed on
     * unchanged, and a missing grouping defaults to day.
     */
    private fun loadData(metric: ChartMetric) {
        if (loading.value == true) {
            Logger.debug { "already loading!!" }
            Logger.debug { "already loading!!" }
            return
        }
        val reloadPoints = points == null || metric != range
        loading.value = true
        pointSelection.value = null
        chartSeries.value = null
        val dateRange = presetSelection.value?.run { options[selectedIndex]?.dateRange }
        val rounding = granularity.value ?: DateGroup.day

        viewModelScope.launch {
            // Database queries and grouping run off the main thread; LiveData is updated from here
            // only through postValue.
            withContext(Dispatchers.IO) {
                if (reloadPoints) {
                    val allPoints = calculator.loadChartPoints(
                        realm,
                        metric,
                        exerciseId,
                        categoryId,
                        weightUnit,
                    )!!
                    points = allPoints

                    // Re-emits the date options for the new metric with the current grouping
                    // selected.
                    val index = metric.timeframes.indexOf(rounding)
                    dateOptions.postValue(
                        DateFilterOptions(
                            groups = metric.timeframes,
                            selectedIndex = index,
                        )
                    )
                    granularity.postValue(metric.timeframes[index])
                }
                // Group the loaded points by the selected rounding, ordered by date
                val loadedPoints = points!!
                // Grouping runs on every load, even when cached points are reused, so grouping and
                // preset changes cost no database query.
                val grouped = calculator.groupPoints(loadedPoints, rounding, metric)
                    .sortedWith { l, r -> compareValues(l.date, r.date) }
                val series = ChartData(
                    type = settings.preferredChartType,
                    data = grouped,
                    range = dateRange,
                )

                // range is switched only after the series is built, and loading is reset in the
                // same main-thread step, so the next loadData call is accepted.
                withContext(Dispatchers.Main) {
                    loading.value = false
                    range = metric
                    chartSeries.value = series
                }
            }
        }
    }

    /**
     * Takes a snapshot of the chart preferences at call time; later toggles do not update an
     * instance already returned.
     */
    fun buildSettings() = ChartSettings(
        includeWarmup = settings.isIncludeWarmUpInStats,
        showActual = settings.isLineActualEnabled,
        showTrend = settings.isLineTrendEnabled,
        countUnilateralTwice = settings.isCountSingleArmTwice,
        chartType = settings.preferredChartType,
    )

    /**
     * Presets cover the last 3, 6 and 12 months plus an "all" entry with no date range;
     * selectedIndex 3 makes "all" the default.
     */
    init {
        presetSelection.value = DateRangeOptions(
            listOf(
                DateRangeOption(
                    title = String.format(
                        application.getString(R.string.daterange_months),
                        "3",
                    ),
                    dateRange = DateRange2.lastMonths(3),
                ),
                DateRangeOption(
                    title = String.format(
                        application.getString(R.string.daterange_months),
                        "6",
                    ),
                    dateRange = DateRange2.lastMonths(6),
                ),
                DateRangeOption(
                    title = String.format(
                        application.getString(R.string.daterange_year),
                        "1",
                    ),
                    dateRange = DateRange2.lastMonths(12),
                ),
                DateRangeOption(
                    title = application.getString(R.string.common__all),
                    dateRange = null,
                ),
            ),
            selectedIndex = 3,
        )
    }

    /**
     * Plain value holder filled by buildSettings from the stored preferences.
     */
    data class ChartSettings(
        val showActual: Boolean,
        val showTrend: Boolean,
        val countUnilateralTwice: Boolean,
        val includeWarmup: Boolean,
        val chartType: ChartType,
    )
}
