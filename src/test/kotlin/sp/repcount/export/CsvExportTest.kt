/*
 * Stores two workouts and a removed one, runs ExportViewModel on a bare FragmentActivity, and
 * polls the main looper until the export hands over its file. It then compares the file's lines
 * exactly. The expected rows show the header, the newest workout first, one row per set, doubled
 * quotes inside quoted names, empty columns for missing values, and no row for the removed
 * workout.
 */
package sp.repcount.export

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.backup.ExportViewModel
import app.di2.AppComponentHolder
import io.realm.kotlin.types.RealmInstant
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet

@RunWith(RobolectricTestRunner::class)
class CsvExportTest {
    private val realm = AppComponentHolder.globalComponent.realmProvider()

    /**
     * Formats epoch seconds with the default time zone and locale, as the expected rows need.
     */
    private fun time(seconds: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(seconds * 1000))

    @Test
    fun exportWritesAHeaderAndOneRowPerSetNewestWorkoutFirst() {
        realm.writeBlocking {
            // The quotes inside this name come out doubled within a quoted field.
            val bench = copyToRealm(Exercise().apply { name = "Bench \"flat\"" })
            copyToRealm(ExerciseCategory().apply { name = "Chest"; exerciseList.add(bench) })
            val run = copyToRealm(Exercise().apply { name = "Run" })
            copyToRealm(Workout().apply {
                title = "Push"; start = RealmInstant.from(1_700_000_000, 0); end = RealmInstant.from(1_700_003_600, 0)
                workoutSetList.add(WorkoutSet().apply {
                    exercise = bench
                    setDataList.add(SetData().apply { weight = 80f; reps = 5 })
                    // The line break in these notes shows up as a space, which also keeps the file
                    // at one line per row.
                    setDataList.add(SetData().apply { weight = 82.5f; reps = 3; notes = "slow\nlast" })
                })
            })
            copyToRealm(Workout().apply {
                // No end is set, so the end column stays empty. This start is the later one, so
                // this workout's row comes first.
                title = "Cardio"; start = RealmInstant.from(1_700_100_000, 0)
                workoutSetList.add(WorkoutSet().apply {
                    exercise = run
                    setDataList.add(SetData().apply { distance = 5f; duration = 1500; kcal = 300 })
                })
            })
            copyToRealm(Workout().apply {
                // A removed workout produces no row.
                title = "Deleted"; markRemoved()
                workoutSetList.add(WorkoutSet().apply { exercise = run; setDataList.add(SetData().apply { reps = 1 }) })
            })
        }
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val export = ViewModelProvider(screen)[ExportViewModel::class.java]
        export.startExport()
        // Up to 250 rounds of 20 ms, about 5 s; if no file comes, the !! below throws.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (export.fileResult.value != null) break
            Thread.sleep(20)
        }

        val lines = export.fileResult.value!!.content!!.readLines()
        assertEquals(
            listOf(
                "Workout start,Workout end,Exercise,Weight,Reps,Notes,Kcal,Distance,Duration,Category,Name",
                "${time(1_700_100_000)},,\"Run\",,,\"\",300,5.0,1500,,\"Cardio\"",
                "${time(1_700_000_000)},${time(1_700_003_600)},\"Bench \"\"flat\"\"\",80.0,5,\"\",,,,Chest,\"Push\"",
                "${time(1_700_000_000)},${time(1_700_003_600)},\"Bench \"\"flat\"\"\",82.5,3,\"slow last\",,,,Chest,\"Push\"",
            ),
            lines
        )
        // Progress reads (0, 0) once the export is done.
        assertEquals(Pair(0, 0), export.progressLiveData.value)
    }
}
