/*
 * Checks chart points for strength and bodyweight exercises, computed from workouts written
 * straight to Realm. Each workout holds one exercise and starts at 10:00 local time on a 2024
 * date. points loads an exercise's chart points in kilograms, groups them by day or month, sorts
 * them by date and rounds them to two decimals so the expected lists can be written as literals.
 */
package sp.repcount.statistics

import app.chart.ChartMetric
import app.chart.scale.DateGroup
import app.di2.AppComponentHolder
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.RealmInstant
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import units.WeightUnit

@RunWith(RobolectricTestRunner::class)
class ChartMetricsTest {
    private val realm = AppComponentHolder.globalComponent.realmProvider()
    private val charts = AppComponentHolder.statComponent.viewModelProvider()

    /**
     * By default a set is a working set in kilograms; a warm-up is marked by its set tag, which
     * the metrics leave out.
     */
    private fun set(weight: Float?, reps: Int, unit: WeightUnit = WeightUnit.Kg, warmUp: Boolean = false) = SetData().apply {
        this.weight = weight; this.reps = reps; weightUnitType = unit
        if (warmUp) setDataTag(SetType.WARM_UP)
    }

    private fun MutableRealm.workout(month: Int, day: Int, bodyweight: Float?, exercise: Exercise, vararg sets: SetData) =
        copyToRealm(Workout().apply {
            // clear() drops the current time so only the given fields are set; Calendar months
            // count from zero, hence the Calendar constants at the call sites.
            val date = Calendar.getInstance().apply { clear(); set(2024, month, day, 10, 0) }
            // RealmInstant takes whole seconds, so the milliseconds are divided by 1000.
            start = RealmInstant.from(date.timeInMillis / 1000, 0)
            weight = bodyweight
            workoutSetList.add(WorkoutSet().apply { this.exercise = exercise; setDataList.addAll(sets) })
        })

    private fun points(metric: ChartMetric, exercise: String, group: DateGroup = DateGroup.day) =
        charts.groupPoints(charts.loadChartPoints(realm, metric, exercise, null, WeightUnit.Kg), group, metric)
            .sortedBy { it.date }.map { Math.round(it.value * 100) / 100.0 }

    @Test
    fun strengthMetricsPerWorkoutLeaveOutWarmUpsAndCountBodyweightForBodyweightExercises() {
        val (bench, dips, curl) = realm.writeBlocking {
            val bench = copyToRealm(Exercise().apply { name = "Bench"; exerciseType = ExerciseType.STRENGTH.type })
            val dips = copyToRealm(Exercise().apply { name = "Dips"; exerciseType = ExerciseType.BODYWEIGHT.type })
            workout(Calendar.JANUARY, 10, 80f, bench, set(100f, 5), set(110f, 1), set(60f, 10, warmUp = true))
            workout(Calendar.JANUARY, 20, null, bench, set(220.46226f, 8, WeightUnit.Lbs))
            workout(Calendar.FEBRUARY, 5, 90f, bench, set(90f, 3))
            workout(Calendar.FEBRUARY, 6, null, dips, set(10f, 5), set(null, 12))
            val curl = copyToRealm(Exercise().apply { name = "Curl"; exerciseType = ExerciseType.STRENGTH.type })
            for ((day, reps) in listOf(1 to 10, 2 to 8, 3 to 6)) workout(Calendar.MARCH, day, null, curl, set(20f, reps))
            // Only the identity strings leave the write block; points looks the exercise up by
            // them.
            Triple(bench.identity, dips.identity, curl.identity)
        }

        // Epley: w + reps * w / 30; one rep counts as the weight itself
        assertEquals(listOf(116.67, 126.67, 99.0), points(ChartMetric.ONE_REP_MAX, bench))
        // Volume sums weight times reps: 500 + 110 = 610 without the warm-up's 600, then 100 x 8 =
        // 800 and 90 x 3 = 270.
        assertEquals(listOf(610.0, 800.0, 270.0), points(ChartMetric.VOLUME, bench))
        // For the checks below: relative strength is 116.67 / 80 = 1.46; the second workout logs
        // no bodyweight, so 80 is used again and 126.67 / 80 = 1.58; then 99 / 90 = 1.1. Grouped
        // by month, January keeps 126.67 and February 99. The curl reps 10, 8 and 6 average to 8.
        assertEquals(listOf(110.0, 100.0, 90.0), points(ChartMetric.HEAVIEST_WEIGHT, bench))
        // 1RM over the latest bodyweight logged up to the workout
        assertEquals(listOf(1.46, 1.58, 1.1), points(ChartMetric.RELATIVE_STRENGTH, bench))
        // the highest per month
        assertEquals(listOf(126.67, 99.0), points(ChartMetric.ONE_REP_MAX, bench, DateGroup.month))
        // the mean per month, each workout counting once
        assertEquals(listOf(8.0), points(ChartMetric.AVG_REPS, curl, DateGroup.month))
        // bodyweight 90 is added to each dip: 100 x 5 and 90 x 12
        assertEquals(listOf(126.0), points(ChartMetric.ONE_REP_MAX, dips))
        // The dips workout logs no bodyweight, so 90 from the day before is used: 100 x 5 gives
        // 116.67 and 90 x 12 gives 90 + 36 = 126, the higher one. Volume is 500 + 1080 = 1580.
        assertEquals(listOf(1580.0), points(ChartMetric.VOLUME, dips))
    }
}
