/*
 * Walks the statistics tab of MainActivity through its screens: the paywall for unpaid users, a
 * category's exercise list, an exercise's set history, its personal records by year, and the
 * history of one record. Payment is granted by putting an entitlement into StandInBilling before
 * the main screen starts, and the After method clears it so one test's access does not carry into
 * the next. logBench writes the category and the workouts at separate times, so a test can look at
 * the category before and after it has workouts. texts reads what is on screen by view id, which
 * is why the tall screen qualifier matters.
 */
package sp.repcount.statistics

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.di2.AppComponentHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.revenuecat.purchases.StandInBilling
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import java.time.LocalDate
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import personalrecords.PersonalRecordValue
import sp.repcount.R
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.personalrecords.PersonalRecordType
import sp.repcount.activities.personalrecords.PersonalRecordsFragment
import sp.repcount.activities.personalrecords.RecordHistoryFragment
import sp.repcount.activities.personalrecords.history.PersonalRecordsHistoryFragment
import sp.repcount.activities.statistics.AllSetsFragment
import sp.repcount.activities.store.StoreFragmentCompose
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import sp.repcount.host.App
import sp.repcount.host.App.shown
import sp.repcount.host.App.tap

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // tall enough that every row of the lists is laid out
class StatisticsScreensTest {
    private val realm = AppComponentHolder.globalComponent.realmProvider()

    @After
    fun unpaid() {
        StandInBilling.activeEntitlements = emptySet()
    }

    private fun day(year: Int, month: Int, day: Int) =
        RealmInstant.from(LocalDate.of(year, month, day).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond(), 0)

    /**
     * Exercise Bench in category Barbell; with workouts: 100x1 in June 2023 (notes "Belt"), 50x12 on the last day of
     * 2024, 80x3 and 85x3 in March 2025, 90x3 in April 2025.
     */
    private fun logBench(workouts: Boolean) = realm.writeBlocking {
        // Reuses Bench when it already exists, so the later call with workouts attaches them to
        // the exercise the category already lists.
        val bench = query<Exercise>("name == 'Bench'").first().find()
            ?: copyToRealm(Exercise().apply { name = "Bench"; exerciseType = ExerciseType.STRENGTH.type })
        // With workouts = false only the Barbell category is written, and each such call adds a
        // new category.
        if (!workouts) copyToRealm(ExerciseCategory().apply { name = "Barbell"; exerciseList.add(bench) })
        else listOf(
            day(2023, 6, 1) to listOf(100f to 1),
            day(2024, 12, 31) to listOf(50f to 12),
            day(2025, 3, 1) to listOf(80f to 3, 85f to 3),
            day(2025, 4, 1) to listOf(90f to 3),
        ).forEachIndexed { i, (start, sets) ->
            copyToRealm(Workout().apply {
                this.start = start
                workoutSetList.add(WorkoutSet().apply {
                    exercise = bench
                    // Only the 2023 workout gets notes, so exactly one note can appear in the
                    // history.
                    if (i == 0) notes = "Belt"
                    sets.forEach { (w, r) -> setDataList.add(SetData().apply { weight = w; reps = r }) }
                })
            })
        }
    }

    /** The texts shown under [root] in the views with id [id]. */
    private fun texts(root: View, id: Int) = App.views(root).filter { it.isShown && it.id == id }.map { (it as TextView).text.toString() }

    /** The statistics tab, with its screens paid for when [paid]. */
    private fun statistics(paid: Boolean): MainActivity {
        // The entitlement is set before startMain, so the screens see the user as paying from the
        // start.
        if (paid) StandInBilling.activeEntitlements = setOf("premium")
        val main = App.startMain()
        // The category is logged only after the main screen has started, and without workouts.
        logBench(workouts = false)
        main.findViewById<BottomNavigationView>(R.id.bottomnavigation).selectedItemId = R.id.main_activity__bottom_item_stats
        App.settle()
        return main
    }

    /** The statistics menu of exercise Bench, reached from the statistics tab as a paying user. */
    private fun benchStatistics(): MainActivity = statistics(paid = true).apply {
        // Workouts are added while the tab is already open, so the exercise has to appear without
        // restarting the screen.
        logBench(workouts = true)
        tap(this, "Barbell")
        tap(this, "Bench")
    }

    @Test
    fun unpaidTapOnACategoryOpensThePaywall() {
        val main = statistics(paid = false)
        tap(main, "Chest")
        shown<StoreFragmentCompose>(main)
    }

    @Test
    fun categoryListsItsExercisesOnceItHasWorkoutsAndAnExerciseOffersItsHistoryRecordsAndCharts() {
        val main = statistics(paid = true)
        tap(main, "Barbell")
        // Before Bench has workouts, the category screen opens with its title but does not list
        // Bench.
        assertEquals(listOf("Barbell", false), listOf(main.supportActionBar?.title, "Bench" in App.texts(main)))
        main.onBackPressedDispatcher.onBackPressed()
        logBench(workouts = true)
        App.settle()
        tap(main, "Barbell")
        tap(main, "Bench")
        assertEquals("Bench", main.supportActionBar?.title)
        // take(5) checks only the first rows: history, records and the first three charts, in this
        // order.
        assertEquals(listOf("History", "Personal records", "1RM", "Volume", "Top weight"), texts(main.window.decorView, R.id.textView).take(5))
    }

    @Test
    fun historyListsEachWorkoutsSetsNewestFirstAndItsNotesOnceTurnedOn() {
        val main = benchStatistics()
        tap(main, "History")
        val history = shown<AllSetsFragment>(main).requireView()
        App.waitFor { texts(history, R.id.value1).isNotEmpty() }
        // Newest workout first: April's 90, then March's two sets in their stored order, 80 and
        // 85, then 50 from the last day of 2024 and 100 from June 2023. value2 holds the matching
        // reps.
        assertEquals(listOf("90", "80", "85", "50", "100"), texts(history, R.id.value1))
        assertEquals(listOf("3", "3", "3", "12", "1"), texts(history, R.id.value2))
        // Notes stay hidden until they are turned on from the toolbar menu.
        assertEquals(emptyList<String>(), texts(history, R.id.exercise_notes))

        history.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.more, 0)
        App.settle()
        tap(main, "Show notes")
        App.waitFor { texts(history, R.id.exercise_notes).isNotEmpty() }
        assertEquals(listOf("Belt"), texts(history, R.id.exercise_notes))
    }

    @Test
    fun recordsHaveATabPerYearAndAYearsPageListsOnlyThatYearsRecords() {
        val main = benchStatistics()
        tap(main, "Personal records")
        val records = shown<PersonalRecordsFragment>(main).requireView()
        App.waitFor { "1 rep max" in texts(records, R.id.label) }
        val tabs = records.findViewById<TabLayout>(R.id.tab_layout)
        // After All comes one tab per year with workouts, newest first.
        assertEquals(listOf("All", "2025", "2024", "2023"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Rep records", "Other"), texts(records, R.id.textView))
        assertEquals(listOf("1 rep max", "3 rep max", "12 rep max", "Volume"), texts(records, R.id.label).take(4))
        // substringBefore drops the unit after the number. The volume record 600 is 50 x 12,
        // higher than March's 80 x 3 + 85 x 3 = 495.
        assertEquals(listOf("100", "90", "50", "600"), texts(records, R.id.value).take(4).map { it.substringBefore(' ') })

        tabs.getTabAt(1)!!.select()
        // The page of the second tab receives its year as the "year" argument.
        val year = shown<RecordHistoryFragment>(main).also { assertEquals(2025, it.requireArguments().getInt("year")) }.requireView()
        App.waitFor { texts(year, R.id.label).isNotEmpty() }
        assertEquals(listOf("3 rep max", "Volume", "Est. 1RM"), texts(year, R.id.label).take(3))
        // Only 2025 counts on this page: 90 x 3 is the 3 rep max, March's 240 + 255 = 495 is the
        // volume, and 90 + 90 x 3 / 30 = 99 is the estimate.
        assertEquals(listOf("90", "495", "99"), texts(year, R.id.value).take(3).map { it.substringBefore(' ') })
    }

    @Test
    fun recordHistoryOffersRepMaxesOneToTenAndListsTheChosenOnesImprovementsNewestFirst() {
        val main = benchStatistics()
        tap(main, "Personal records")
        tap(main, "1 rep max")
        val history = shown<PersonalRecordsHistoryFragment>(main)
        // Reads the records straight from the view model; every value is expected to be a Weight.
        fun weights() = history.viewModel.repRecords.value!!.map { (it.value as PersonalRecordValue.Weight).weightValue.number }
        App.waitFor { history.viewModel.loading.value == false }
        // 100 x 1 from 2023 comes first and no later set improves on it, so the list has one
        // entry.
        assertEquals(listOf(100f), weights())

        history.onAction(2, PersonalRecordType.RepRecords(1)) // the record type menu's "Rep records" row
        App.settle()
        // The dialog offers 1 to 10 rep max, in that order.
        assertEquals((1..10).map { "$it rep max" }, texts(ShadowDialog.getLatestDialog().window!!.decorView, R.id.text))
        tap(main, "3 rep max")
        App.waitFor { history.viewModel.selectedType.value == PersonalRecordType.RepRecords(3) }
        // Newest first: 90 from April, 85 from March, and 50 from the 12-rep set of 2024, which
        // counts toward 3 reps. 80 shares March's workout with 85 and is not listed, and 100 x 1
        // has too few reps.
        assertEquals(listOf(90f, 85f, 50f), weights())
    }
}
