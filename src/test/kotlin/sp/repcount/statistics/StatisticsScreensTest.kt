package sp.repcount.statistics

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import personalrecords.PersonalRecordValue
import sp.repcount.R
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
import sp.repcount.host.AppScreen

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
        val bench = query<Exercise>("name == 'Bench'").first().find()
            ?: copyToRealm(Exercise().apply { name = "Bench"; exerciseType = ExerciseType.STRENGTH.type })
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
                    if (i == 0) notes = "Belt"
                    sets.forEach { (w, r) -> setDataList.add(SetData().apply { weight = w; reps = r }) }
                })
            })
        }
    }

    /** The statistics tab, with its screens paid for when [paid]. */
    private fun statistics(paid: Boolean): AppScreen {
        if (paid) StandInBilling.activeEntitlements = setOf("premium")
        val screen = AppScreen()
        logBench(workouts = false)
        screen.main.findViewById<BottomNavigationView>(R.id.bottomnavigation).selectedItemId = R.id.main_activity__bottom_item_stats
        screen.idle()
        return screen
    }

    /** The statistics menu of exercise Bench, reached from the statistics tab as a paying user. */
    private fun benchStatistics(): AppScreen = statistics(paid = true).apply {
        logBench(workouts = true)
        tap("Barbell")
        tap("Bench")
    }

    @Test
    fun unpaidTapOnACategoryOpensThePaywall() {
        val screen = statistics(paid = false)
        screen.tap("Chest")
        assertTrue(screen.fragments().any { it is StoreFragmentCompose && it.isVisible })
    }

    @Test
    fun categoryListsItsExercisesOnceItHasWorkoutsAndAnExerciseOffersItsHistoryRecordsAndCharts() {
        val screen = statistics(paid = true)
        screen.tap("Barbell")
        assertEquals(listOf("Barbell", false), listOf(screen.main.supportActionBar?.title, "Bench" in screen.texts()))
        screen.main.onBackPressedDispatcher.onBackPressed()
        logBench(workouts = true)
        screen.idle()
        screen.tap("Barbell")
        screen.tap("Bench")
        assertEquals("Bench", screen.main.supportActionBar?.title)
        assertEquals(listOf("History", "Personal records", "1RM", "Volume", "Top weight"), screen.texts(R.id.textView).take(5))
    }

    @Test
    fun historyListsEachWorkoutsSetsNewestFirstAndItsNotesOnceTurnedOn() {
        val screen = benchStatistics()
        screen.tap("History")
        screen.waitFor { screen.texts(R.id.value1).isNotEmpty() }
        assertEquals(listOf("90", "80", "85", "50", "100"), screen.texts(R.id.value1))
        assertEquals(listOf("3", "3", "3", "12", "1"), screen.texts(R.id.value2))
        assertEquals(emptyList<String>(), screen.texts(R.id.exercise_notes))

        screen.fragment<AllSetsFragment>().requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.more, 0)
        screen.idle()
        screen.tap("Show notes")
        screen.waitFor { screen.texts(R.id.exercise_notes).isNotEmpty() }
        assertEquals(listOf("Belt"), screen.texts(R.id.exercise_notes))
    }

    @Test
    fun recordsHaveATabPerYearAndAYearsPageListsOnlyThatYearsRecords() {
        val screen = benchStatistics()
        screen.tap("Personal records")
        screen.waitFor { "1 rep max" in screen.texts() }
        val tabs = screen.fragment<PersonalRecordsFragment>().requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("All", "2025", "2024", "2023"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Rep records", "Other"), screen.texts(R.id.textView))
        assertEquals(listOf("1 rep max", "3 rep max", "12 rep max", "Volume"), screen.texts(R.id.label).take(4))
        assertEquals(listOf("100", "90", "50", "600"), screen.texts(R.id.value).take(4).map { it.substringBefore(' ') })

        tabs.getTabAt(1)!!.select()
        screen.waitFor { screen.fragments().any { it is RecordHistoryFragment && it.requireArguments().getInt("year") == 2025 && it.isResumed } }
        val year = screen.fragments().filterIsInstance<RecordHistoryFragment>().first { it.requireArguments().getInt("year") == 2025 }
        screen.waitFor { screen.texts(R.id.label, year.requireView()).isNotEmpty() }
        assertEquals(listOf("3 rep max", "Volume", "Est. 1RM"), screen.texts(R.id.label, year.requireView()).take(3))
        assertEquals(listOf("90", "495", "99"), screen.texts(R.id.value, year.requireView()).take(3).map { it.substringBefore(' ') })
    }

    @Test
    fun recordHistoryOffersRepMaxesOneToTenAndListsTheChosenOnesImprovementsNewestFirst() {
        val screen = benchStatistics()
        screen.tap("Personal records")
        screen.waitFor { "1 rep max" in screen.texts() }
        screen.tap("1 rep max")
        val history = screen.fragment<PersonalRecordsHistoryFragment>()
        fun weights() = history.viewModel.repRecords.value!!.map { (it.value as PersonalRecordValue.Weight).weightValue.number }
        screen.waitFor { history.viewModel.loading.value == false }
        assertEquals(listOf(100f), weights())

        history.onAction(2, PersonalRecordType.RepRecords(1)) // the record type menu's "Rep records" row
        screen.idle()
        assertEquals((1..10).map { "$it rep max" }, screen.texts().filter { it.endsWith("rep max") })
        screen.tap("3 rep max")
        screen.waitFor { history.viewModel.selectedType.value == PersonalRecordType.RepRecords(3) }
        assertEquals(listOf(90f, 85f, 50f), weights())
    }
}
