/*
 * Defines the chart metrics, each with a stable integer code, a rule for merging values that share
 * one date bucket and a string resource for its label. The companion turns a stored code back into
 * a metric. It also supplies the metric lists for categories, for overall statistics and for each
 * exercise type. Callers keep value, restore the metric with fromValue, then read aggregation and
 * labelResId to build and name the series.
 */
package app.chart

import android.content.Context

import androidx.annotation.StringRes

import app.chart.scale.DateGroup

import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType

/**
 * value is the stored code. The codes run from 0 to 15 with no gaps and must stay unique, because
 * fromValue returns the first constant whose code matches.
 */
public enum class ChartMetric(public val value: Int) {
    ONE_REP_MAX(0),
    HEAVIEST_WEIGHT(1),
    VOLUME(2),
    DISTANCE(3),
    DURATION(4),
    KCAL(5),
    PACE(6),
    AVG_REPS(7),
    TOTAL_REPS(8),
    WORKOUT_DURATION(9),
    TOTAL_SETS(10),
    BODYWEIGHT(11),
    RELATIVE_STRENGTH(12),
    WORKOUT_FREQUENCY(13),
    AVG_WEIGHT(14),
    SPEED(15)
    ;

    /**
     * Every metric returns the same four date groups in the same order, whichever constant it is
     * called on.
     */
    public val timeframes: List<DateGroup>
        get() = listOf(DateGroup.day, DateGroup.week, DateGroup.month, DateGroup.year)

    /**
     * The when has no else, so a new constant will not compile until it gets a mode here. Totals
     * and counts use COMBINE, per-set and rate metrics use AVERAGE, and ONE_REP_MAX,
     * HEAVIEST_WEIGHT and RELATIVE_STRENGTH use PICKHIGHEST.
     */
    public val aggregation: AggregationMode
        get() = when (this) {
            ONE_REP_MAX -> AggregationMode.PICKHIGHEST
            HEAVIEST_WEIGHT -> AggregationMode.PICKHIGHEST
            VOLUME -> AggregationMode.COMBINE
            DISTANCE -> AggregationMode.COMBINE
            KCAL -> AggregationMode.COMBINE
            PACE -> AggregationMode.AVERAGE
            TOTAL_REPS -> AggregationMode.COMBINE
            WORKOUT_DURATION -> AggregationMode.COMBINE
            TOTAL_SETS -> AggregationMode.COMBINE
            WORKOUT_FREQUENCY -> AggregationMode.COMBINE
            AVG_REPS -> AggregationMode.AVERAGE
            AVG_WEIGHT -> AggregationMode.AVERAGE
            DURATION -> AggregationMode.COMBINE
            BODYWEIGHT -> AggregationMode.AVERAGE
            RELATIVE_STRENGTH -> AggregationMode.PICKHIGHEST
            SPEED -> AggregationMode.AVERAGE
        }

    /**
     * Also exhaustive with no else. DISTANCE, KCAL and BODYWEIGHT use the common__ strings instead
     * of chart__ ones.
     */
    @get:StringRes
    public val labelResId: Int
        get() = when (this){
            ONE_REP_MAX -> R.string.chart__1rm
            HEAVIEST_WEIGHT -> R.string.chart__top_weight
            VOLUME -> R.string.chart__volume
            AVG_REPS -> R.string.chart__reps_per_set
            AVG_WEIGHT -> R.string.chart__average_weight
            TOTAL_REPS -> R.string.chart__total_reps
            DURATION -> R.string.chart__duration_in_minutes
            WORKOUT_DURATION -> R.string.chart__workout_duration
            DISTANCE -> R.string.common__distance
            RELATIVE_STRENGTH -> R.string.chart__relative_strength
            WORKOUT_FREQUENCY -> R.string.chart__workouts_frequency
            KCAL -> R.string.common__kcal
            BODYWEIGHT -> R.string.common__bodyweight
            PACE -> R.string.chart__pace
            TOTAL_SETS -> R.string.chart__total_sets
            SPEED -> R.string.chart__speed
        }

    /**
     * Looks up labelResId through the given Context, so the text follows that context's locale and
     * configuration.
     */
    public fun getLabel(context: Context): String {
        fun Context.loadString(@StringRes resId: Int): String = getString(resId)
        return context.loadString(labelResId)
    }

    public companion object {
        /**
         * getCategoryOptions returns this same list instance on every call.
         */
        private val categoryOptions = listOf(
            VOLUME,
            TOTAL_REPS,
            TOTAL_SETS,
            AVG_REPS,
            WORKOUT_FREQUENCY
        )

        /**
         * WORKOUT_DURATION and BODYWEIGHT are offered only in this list, never per exercise or per
         * category.
         */
        private val overallOptions = listOf(
            WORKOUT_FREQUENCY,
            WORKOUT_DURATION,
            VOLUME,
            TOTAL_SETS,
            TOTAL_REPS,
            AVG_REPS,
            BODYWEIGHT
        )

        /**
         * Throws NoSuchElementException when no constant has the code, for example fromValue(16).
         */
        public fun fromValue(value: Int): ChartMetric = ChartMetric.values().first { it.value == value }

        public fun getCategoryOptions(): List<ChartMetric> {
            return categoryOptions
        }

        public fun getOptionsFor(exercise: Exercise): List<ChartMetric> {
            // fromTypeValue can yield null for a stored type it does not recognise. That case
            // joins OTHER below and offers only WORKOUT_FREQUENCY.
            return when (ExerciseType.fromTypeValue(exercise.exerciseType)) {
                ExerciseType.STRENGTH -> listOf(
                    ONE_REP_MAX,
                    VOLUME,
                    HEAVIEST_WEIGHT,
                    AVG_WEIGHT,
                    TOTAL_SETS,
                    TOTAL_REPS,
                    AVG_REPS,
                    RELATIVE_STRENGTH,
                    WORKOUT_FREQUENCY
                )
                // BODYWEIGHT and ASSISTED return the same metrics in the same order.
                // BODYWEIGHT_AND_DURATION and WEIGHT_AND_DURATION also match each other.
                ExerciseType.BODYWEIGHT -> listOf(
                    TOTAL_REPS,
                    TOTAL_SETS,
                    AVG_WEIGHT,
                    AVG_REPS,
                    VOLUME,
                    ONE_REP_MAX,
                    WORKOUT_FREQUENCY
                )
                ExerciseType.ASSISTED -> listOf(
                    TOTAL_REPS,
                    TOTAL_SETS,
                    AVG_WEIGHT,
                    AVG_REPS,
                    VOLUME,
                    ONE_REP_MAX,
                    WORKOUT_FREQUENCY
                )
                // Only cardio exercises get DISTANCE, DURATION-based rates such as SPEED and PACE,
                // and KCAL.
                ExerciseType.CARDIO -> listOf(
                    DISTANCE,
                    DURATION,
                    KCAL,
                    SPEED,
                    PACE,
                    WORKOUT_FREQUENCY
                )
                ExerciseType.BODYWEIGHT_ONLY -> listOf(
                    TOTAL_REPS,
                    TOTAL_SETS,
                    ONE_REP_MAX,
                    VOLUME,
                    WORKOUT_FREQUENCY
                )
                ExerciseType.BODYWEIGHT_AND_DURATION -> listOf(
                    HEAVIEST_WEIGHT,
                    DURATION,
                    TOTAL_SETS,
                    WORKOUT_FREQUENCY
                )
                ExerciseType.WEIGHT_AND_DURATION -> listOf(
                    HEAVIEST_WEIGHT,
                    DURATION,
                    TOTAL_SETS,
                    WORKOUT_FREQUENCY
                )
                // WORKOUT_FREQUENCY appears in every branch, so no exercise ever gets an empty
                // list.
                ExerciseType.OTHER, null -> listOf(
                    WORKOUT_FREQUENCY
                )
            }
        }

        public fun getOverallOptions(): List<ChartMetric> = overallOptions
    }
}
