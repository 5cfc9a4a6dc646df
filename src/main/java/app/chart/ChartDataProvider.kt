/*
 * Turns stored workouts into date-stamped chart series and can then bucket them by week, month or
 * year. loadChartPoints picks a builder for the requested metric. Most metrics go through
 * buildPoints with one SetAggregator, which reduces each matching set to a number and each workout
 * to one value. Bodyweight, workout duration, frequency and relative strength have their own
 * builders. bodyweightByDate fills cachedBodyweights on its first call and returns that map on
 * every later call, because nothing in this class resets it. groupPoints uses startOfPeriod to
 * merge points that fall in the same period.
 */
package app.chart

import app.chart.scale.DateGroup
import app.chart.selection.DataPoint
import app.config.formatDateSpaced
import app.exercise.categories.WorkoutQueries
import app.logging.Logger
import preferences.UserDefaultsManager
import app.ui.extensions.toEpochMillis
import units.WeightUnit
import database.extensions.getElapsedMinutes
import io.realm.kotlin.Realm
import io.realm.kotlin.query.Sort
import java.util.Calendar
import java.util.Date
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import workout.metrics.AverageReps
import workout.metrics.CountSum
import workout.metrics.DistancePerDuration
import workout.metrics.DistanceSum
import workout.metrics.DurationPerDistance
import workout.metrics.DurationSum
import workout.metrics.MaxEstimatedOneRepMax
import workout.metrics.MaxValidValue
import workout.metrics.SetAggregator
import workout.metrics.SetCount
import workout.metrics.TotalLoadVolume
import workout.metrics.TotalReps
import workout.metrics.WeightedAverage

/**
 * Builds the timeline of data points for each chart, applies per-set aggregation and date grouping,
 * and exposes the bodyweight series used by the relative-strength metric.
 */
class ChartDataProvider(
    private val oneRepMaxCalculator: MaxEstimatedOneRepMax,
    private val volumeCalculator: TotalLoadVolume,
    private val heaviestWeightCalculator: MaxValidValue,
    private val distanceCalculator: DistanceSum,
    private val kcalCalculator: CountSum,
    private val durationCalculator: DurationSum,
    private val paceCalculator: DurationPerDistance,
    private val averageRepsCalculator: AverageReps,
    private val totalNumRepsCalculator: TotalReps,
    private val speedCalculator: DistancePerDuration,
    private val averageWeightCalculator: WeightedAverage,
    private val totalNumSetsCalculator: SetCount,
    private val workoutRepository: WorkoutQueries,
    private val defaultsManager: UserDefaultsManager,
) {
    /** Historic bodyweight aligned to workout dates, computed once and then reused. */
    private var cachedBodyweights: Map<Date, Float>? = null

    /**
     * Produces one point per non-removed workout, in ascending start order. Workouts without a
     * start are skipped. A workout with no matching sets reduces to 0.0 in every mode, so the
     * final positive-value filter removes it along with any workout whose value is zero or
     * negative.
     */
    private fun buildPoints(
        realm: Realm,
        filterExerciseId: String?,
        filterCategoryId: String?,
        aggregator: SetAggregator,
        weightUnit: WeightUnit?,
    ): List<DataPoint<Date, Double>> {
        val startTime = System.currentTimeMillis()
        val results = realm
            .query(Workout::class, "removed == false")
            .sort("start", Sort.ASCENDING)
            .find()
        val timeline = results.mapNotNull { workout ->
            val epoch = workout.start?.toEpochMillis() ?: return@mapNotNull null
            val date = Date(epoch)
            val value = filterSets(filterExerciseId, filterCategoryId, workout)
                .map { set ->
                    val exercise = set.exercise ?: return@map 0.0
                    val exerciseType = ExerciseType.fromTypeValue(exercise.exerciseType)
                    // Only bodyweight and assisted exercises receive a bodyweight. The lookup key
                    // is the workout's exact start instant, so the value is null when
                    // bodyweightByDate holds no entry for that instant.
                    val bodyweight = if (exerciseType == ExerciseType.BODYWEIGHT || exerciseType == ExerciseType.ASSISTED) {
                        bodyweightByDate(realm)[date]
                    } else {
                        null
                    }
                    aggregator.computeForExercise(
                        setDataList = set.setDataList.filter {
                            defaultsManager.isIncludeWarmUpInStats || it.dataTag != SetType.WARM_UP
                        },
                        userBodyweightAtTheTime = bodyweight,
                        includeWarmUps = defaultsManager.isIncludeWarmUpInStats,
                        exercise,
                        weightUnit ?: WeightUnit.DEFAULT,
                    )
                }
                .aggregateByMode(aggregator.aggregateType)
            DataPoint(date, value, null, workoutId = workout.identity)
        }.filter { it.value > 0 }
        val timeElapsed = System.currentTimeMillis() - startTime
        // Timing is logged only while at least one logger is registered.
        if (Logger.loggerCount != 0) {
            Logger.log("1: time elapsed $timeElapsed")
        }
        return timeline
    }

    /**
     * Reduces the per-set values of one workout to a single value. For 80 and 100, AVERAGE gives
     * 90, PICKHIGHEST gives 100 and COMBINE gives 180. An empty list gives 0.0 in all three modes.
     */
    private fun List<Double>.aggregateByMode(mode: AggregationMode): Double =
        when (mode) {
            AggregationMode.AVERAGE -> if (isNotEmpty()) sum() / size else 0.0
            AggregationMode.PICKHIGHEST -> maxOrNull() ?: 0.0
            AggregationMode.COMBINE -> sum()
        }

    private fun filterSets(exerciseId: String?, categoryId: String?, workout: Workout): List<WorkoutSet> =
        workout.workoutSetList.filter { matchesSet(exerciseId, categoryId, it) }

    /**
     * An exercise filter takes precedence over a category filter. When both are null, every set
     * matches.
     */
    private fun matchesSet(exerciseId: String?, categoryId: String?, set: WorkoutSet): Boolean =
        when {
            exerciseId != null -> set.exercise?.identity == exerciseId
            categoryId != null -> set.exercise?.primaryCategory?.identity == categoryId
            else -> true
        }

    /**
     * Returns one point per workout that has a positive recorded weight, sorted by start.
     * bodyweightByDate depends on this ascending order for its merge.
     */
    private fun bodyweightPoints(realm: Realm): List<DataPoint<Date, Double>> =
        workoutRepository.queryActiveWorkouts(realm)
            .sort("start")
            .find()
            .filter { (it.weight ?: 0f) > 0f }
            .mapNotNull { workout ->
                val weight = workout.weight ?: return@mapNotNull null
                if (weight <= 0) return@mapNotNull null
                val timestamp = workout.start ?: return@mapNotNull null
                DataPoint(date = Date(timestamp.toEpochMillis()), value = weight.toDouble(), null)
            }

    /**
     * Divides each workout's one-rep-max value by the bodyweight in effect at that workout; 120
     * over 80 gives 1.5. Points with no bodyweight entry are dropped. bodyweightPoints keeps only
     * positive weights, so the divisor is always greater than zero.
     */
    private fun relativeStrengthPoints(
        realm: Realm,
        points: List<DataPoint<Date, Double>>,
    ): List<DataPoint<Date, Double>> {
        val bws = bodyweightByDate(realm)
        return points.mapNotNull { point ->
            val bw = bws[point.date] ?: return@mapNotNull null
            val oneRepMax = point.value
            if (Logger.loggerCount != 0) {
                Logger.log("x ${point.date.formatDateSpaced()} y $oneRepMax bw $bw value ${oneRepMax / bw}")
            }
            DataPoint(point.date, oneRepMax / bw, null)
        }
    }

    /**
     * Emits 1.0 for every active workout containing at least one set that matches the filter. A
     * summing aggregation over a period would therefore count the workouts in it.
     */
    private fun workoutFrequencyPoints(
        filterExerciseId: String?,
        filterCategoryId: String?,
        realm: Realm,
    ): List<DataPoint<Date, Double>> =
        workoutRepository.queryActiveWorkouts(realm)
            .find()
            .filter { workoutMatches(filterExerciseId, filterCategoryId, it) }
            .mapNotNull { workout ->
                val ts = workout.start ?: return@mapNotNull null
                DataPoint(
                    date = Date(ts.toEpochMillis()),
                    value = 1.0,
                    null,
                )
            }

    private fun workoutMatches(exerciseId: String?, categoryId: String?, workout: Workout): Boolean =
        when {
            exerciseId != null -> workout.workoutSetList.any { it.exercise?.identity == exerciseId }
            categoryId != null -> workout.workoutSetList.any { it.exercise?.primaryCategory?.identity == categoryId }
            else -> true
        }

    /**
     * Workouts without an elapsed duration produce no point. This series ignores the exercise and
     * category filters.
     */
    private fun workoutDurationPoints(realm: Realm): List<DataPoint<Date, Double>> =
        workoutRepository.queryActiveWorkouts(realm)
            .find()
            .mapNotNull { workout ->
                val duration = workout.getElapsedMinutes()?.toDouble() ?: return@mapNotNull null
                DataPoint(
                    date = Date(workout.start!!.toEpochMillis()),
                    value = duration,
                    null,
                )
            }

    /**
     * Pairs each workout's start date with the latest bodyweight entry recorded up to that workout
     * (or the first entry for workouts before any entry).
     */
    fun bodyweightByDate(realm: Realm): Map<Date, Float> {
        // Once filled, the cache is returned as is, regardless of which realm is passed in.
        cachedBodyweights?.let { return it }
        val bodyweights = HashMap<Date, Float>()
        val bodyweightIter = bodyweightPoints(realm).asSequence().iterator()
        // Starting current at the first entry makes workouts earlier than every entry take that
        // first weight.
        var currentBodyweight: DataPoint<Date, Double>? = if (bodyweightIter.hasNext()) bodyweightIter.next() else null
        var nextBodyweight: DataPoint<Date, Double>? = if (bodyweightIter.hasNext()) bodyweightIter.next() else null

        for (workout in workoutRepository.queryActiveWorkouts(realm).sort("start").find()) {
            // This is a two-pointer walk over two lists that are both sorted by start. With
            // entries of 70 on the 1st and 72 on the 10th, a workout on the 5th gets 70. A workout
            // on the 10th gets 72, because an entry at the same instant counts as already in
            // effect.
            while (nextBodyweight != null && nextBodyweight!!.date <= Date(workout.start!!.toEpochMillis())) {
                currentBodyweight = nextBodyweight
                nextBodyweight = if (bodyweightIter.hasNext()) bodyweightIter.next() else null
            }
            // If there are no bodyweight entries at all, nothing is stored and the map stays
            // empty.
            if (currentBodyweight != null && workout.start != null) {
                val bw = currentBodyweight!!.value
                bodyweights[Date(workout.start!!.toEpochMillis())] = bw.toFloat()
            }
        }
        return bodyweights.also { cachedBodyweights = it }
    }

    fun loadChartPoints(
        realm: Realm,
        chartId: ChartMetric,
        filterExerciseId: String?,
        filterCategoryId: String?,
        weightUnit: WeightUnit?,
    ): List<DataPoint<Date, Double>> {
        // The local extension lets each aggregator build its series with the same realm, filters
        // and unit.
        fun SetAggregator.computePoints() = buildPoints(realm, filterExerciseId, filterCategoryId, this, weightUnit)
        return when (chartId) {
            ChartMetric.ONE_REP_MAX -> oneRepMaxCalculator.computePoints()
            ChartMetric.VOLUME -> volumeCalculator.computePoints()
            ChartMetric.HEAVIEST_WEIGHT -> heaviestWeightCalculator.computePoints()
            ChartMetric.DISTANCE -> distanceCalculator.computePoints()
            ChartMetric.KCAL -> kcalCalculator.computePoints()
            ChartMetric.DURATION -> durationCalculator.computePoints()
            ChartMetric.PACE -> paceCalculator.computePoints()
            // Workout duration and bodyweight ignore the exercise and category filters.
            ChartMetric.WORKOUT_DURATION -> workoutDurationPoints(realm)
            ChartMetric.AVG_REPS -> averageRepsCalculator.computePoints()
            ChartMetric.TOTAL_REPS -> totalNumRepsCalculator.computePoints()
            ChartMetric.SPEED -> speedCalculator.computePoints()
            ChartMetric.AVG_WEIGHT -> averageWeightCalculator.computePoints()
            ChartMetric.TOTAL_SETS -> totalNumSetsCalculator.computePoints()
            ChartMetric.BODYWEIGHT -> bodyweightPoints(realm)
            // Relative strength divides the one-rep-max series built with the current filters.
            ChartMetric.RELATIVE_STRENGTH ->
                relativeStrengthPoints(realm, oneRepMaxCalculator.computePoints())
            ChartMetric.WORKOUT_FREQUENCY ->
                workoutFrequencyPoints(filterExerciseId, filterCategoryId, realm)
        }
    }

    /**
     * Merges points into period buckets with the chart's own combine rule. The running count per
     * bucket is passed along so the rule can, for example, average values. The returned list
     * follows HashMap iteration order rather than date order.
     */
    fun groupPoints(
        points: List<DataPoint<Date, Double>>,
        dateGroup: DateGroup,
        chart: ChartMetric,
    ): List<DataPoint<Date, Double>> {
        // Day grouping returns the input list unchanged, with no merging of same-day points.
        if (dateGroup == DateGroup.day) return points
        val resultPoints = HashMap<Date, Double>()
        val pointCounts = HashMap<Date, Int>()
        for (point in points) {
            val groupStartDate = startOfPeriod(dateGroup, point.date)
            val existingValue = resultPoints[groupStartDate] ?: 0.0
            val count = pointCounts[groupStartDate] ?: 0
            val value = chart.aggregation.combine(existingValue, point.value, count)
            // A combined value that is not positive is not stored and does not advance the count.
            // That bucket's earlier value and count are kept.
            if (value > 0) {
                resultPoints[groupStartDate] = value
                pointCounts[groupStartDate] = count + 1
            }
        }
        return resultPoints.map { (date, value) -> DataPoint(date, value, null) }
    }

    private fun startOfPeriod(dateGroup: DateGroup, date: Date): Date {
        // calendar reads the point's date, while c starts from the current time with its
        // time-of-day fields cleared. Each branch below then overwrites c's date fields.
        val calendar = Calendar.getInstance().apply { time = date }
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        c.set(Calendar.YEAR, 0)

        when (dateGroup) {
            DateGroup.year -> c.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1)
            DateGroup.month -> c.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                1,
            )
            // A week bucket starts on the locale's first day of the week, within the week that
            // contains the date.
            DateGroup.week -> {
                var year = calendar.get(Calendar.YEAR)
                val week = calendar.get(Calendar.WEEK_OF_YEAR)
                val month = calendar.get(Calendar.MONTH)
                // Week numbers wrap around the turn of the year
                if (week == 1 && month == Calendar.DECEMBER) year += 1
                if (week >= 52 && month == Calendar.JANUARY) year -= 1
                c.set(Calendar.YEAR, year)
                c.set(Calendar.WEEK_OF_YEAR, week)
                c.set(Calendar.DAY_OF_WEEK, c.firstDayOfWeek)
            }
            // groupPoints returns before reaching this function for day grouping, so this branch
            // only matters for other callers.
            DateGroup.day -> c.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
            )
        }
        return c.time
    }
}
