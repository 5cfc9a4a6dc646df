/*
 * Tests workout logging against the app's Realm database. openWorkout stores a "Bench" strength
 * exercise, opens a WorkoutViewModel on a new activity, sets it up and adds the exercise, waiting
 * after each step since the view model works asynchronously. Tests then call view model methods
 * and use waitFor until the writes land. Results are read back through stored, which queries the
 * Workout by the view model's workoutId. The last test instead drives the real main screen and its
 * menus through App helpers. The default time zone and WorkManager's instance are shared across
 * the JVM, so the tests that change them reset or restore them.
 */
package sp.repcount.workout

import android.view.View
import android.widget.TextView
import app.workout.items.WorkoutSetHeaderDataItem
import app.workout.items2.SetItem
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import sp.repcount.R
import sp.repcount.activities.exerciseinstruction.ExerciseInstructionFragment
import sp.repcount.activities.workout.WorkoutFragment
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.config.getWorkoutSetRef
import app.di2.AppComponentHolder
import app.di2.ViewModelFactory
import app.ui.extensions.toEpochMillis
import app.workout.WorkoutError
import app.workout.WorkoutScreenEvent
import app.workout.WorkoutViewModel
import app.workout.items2.WeightedSetItem
import database.extensions.toSetSummary
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout
import sp.repcount.host.App
import sp.repcount.host.App.waitFor
import units.WeightUnit
import workout.SetActionData
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WorkoutLoggingTest {
    private val component = AppComponentHolder.globalComponent
    private val realm = component.realmProvider()

    /** A new workout in progress, open in its view model, with one "Bench" exercise of one empty set. */
    private fun openWorkout(): Pair<FragmentActivity, WorkoutViewModel> {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's clock reads today
        // writeBlocking returns the block's value, here the new exercise's identity.
        val benchId = realm.writeBlocking {
            copyToRealm(Exercise().apply { name = "Bench"; exerciseType = ExerciseType.STRENGTH.type }).identity
        }
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val workout = ViewModelProvider(screen, ViewModelFactory(component, screen))[WorkoutViewModel::class.java]
        workout.setup(null, null, null, true, null)
        // Waits for controlsState before adding exercises, so the setup has finished first.
        waitFor { workout.controlsState.value != null }
        workout.addExercises(listOf(benchId))
        waitFor { workout.sections.value?.size == 1 }
        return screen to workout
    }

    /**
     * single() requires exactly one section; only WeightedSetItem rows are kept.
     */
    private fun WorkoutViewModel.rows() = sections.value!!.single().setItems.filterIsInstance<WeightedSetItem>()

    /**
     * Looks the workout up by the view model's current id; single() throws if none or several
     * match.
     */
    private fun WorkoutViewModel.stored() = realm.query<Workout>("identity == $0", workoutId.value).find().single()

    @Test
    fun setAddedOnTheWorkoutScreenStoresItsWeightRepsAndWarmUpTag() {
        // WorkManager keeps the app of the test that first used it: this test's reminder is to run in its own
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // The delegate is cleared too, so the next getInstance builds a fresh instance for this
        // test's app.
        WorkManagerImpl.setDelegate(null)
        val (screen, workout) = openWorkout()
        // Uses the section's add-set item, giving a second row after the initial empty one.
        workout.addSet(workout.sections.value!!.single().addSetDataItem)
        waitFor { workout.rows().size == 2 }
        val (first, second) = workout.rows()
        // The weight is typed with a decimal comma; the stored value is expected to be 82.5f.
        workout.updateSetValue("82,5", second)
        workout.updateSetReps("5", second)
        workout.updateWeightWithTag(SetType.WARM_UP, first.setData.toSetSummary(), first.sectionId)
        waitFor { workout.rows().first().setData.dataTag == SetType.WARM_UP }

        val stored = workout.stored()
        val sets = stored.workoutSetList.single().setDataList
        assertEquals(listOf(SetType.WARM_UP, SetType.NORMAL), sets.map { it.dataTag })
        // The first set was only tagged, so its weight and reps stay null.
        assertEquals(listOf(null, 82.5f), sets.map { it.weight })
        assertEquals(listOf(null, 5), sets.map { it.reps })
        assertEquals(WeightUnit.Kg, sets[1].weightUnitType)
        // the warm-up set is left out of the numbering
        assertEquals(listOf("", "1"), workout.rows().map { it.tagLabel })
        // the open workout is the one in progress, with a reminder to finish it
        assertEquals(stored.identity, component.preferences.workoutInProgress)
        // Reads the unique work "finishReminder"; it must exist once and be waiting.
        val reminder = WorkManager.getInstance(screen).getWorkInfosForUniqueWork("finishReminder").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminder.map { it.state })
        // ten minutes on (the default), the work runs and reminds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        val posted = shadowOf(screen.getSystemService(NotificationManager::class.java))
        // The reminder's notification is posted off the main thread, so the test polls for it.
        waitFor { posted.allNotifications.isNotEmpty() }
        assertEquals("Workout still running", posted.allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun copiedSetKeepsTheUnitOfItsWeight() {
        val (_, workout) = openWorkout()
        workout.updateSetValue("100", workout.rows().single())
        waitFor { workout.stored().workoutSetList.single().setDataList.single().weight == 100f }
        // The unit is switched straight in Realm; findLatest gets the live copy of the object
        // inside the write.
        realm.writeBlocking { findLatest(workout.stored())!!.workoutSetList.single().setDataList.single().weightUnitType = WeightUnit.Lbs }

        workout.copySet(SetActionData(workout.rows().single().setData.toSetSummary(), workout.rows().single().sectionId))
        waitFor { workout.stored().workoutSetList.single().setDataList.size == 2 }
        val sets = workout.stored().workoutSetList.single().setDataList
        // The copy must carry the unit as well as the weight. The strings come from the Float's
        // text and the unit's value, for example "100.0 lbs".
        assertEquals(listOf("100.0 lbs", "100.0 lbs"), sets.map { "${it.weight} ${it.weightUnitType?.value}" })
    }

    @Test
    fun historyOfASetJustRemovedOpensNothing() {
        val (_, workout) = openWorkout()
        // The reference is taken before removal, so navigation is asked about a set that is no
        // longer stored.
        val set = workout.sections.value!!.single().workoutSetGroup.workoutSets.single().getWorkoutSetRef()
        workout.removeWorkoutSets(listOf(set))
        waitFor { workout.stored().workoutSetList.isEmpty() }
        workout.navigateToExercise(set)
        assertTrue(workout.events.value !is WorkoutScreenEvent.ShowHistory)
    }

    @Test
    fun titleAndRepsTypedLastReachTheSharedTextAndTheSavedRoutine() {
        val (screen, workout) = openWorkout()
        workout.updateSetValue("60", workout.rows().single())
        workout.updateSetReps("7", workout.rows().single())
        workout.updateSectionName("Push day")
        // Both the title and the reps must be stored before sharing, so the summary reads the
        // final values.
        waitFor { workout.stored().title == "Push day" && workout.stored().workoutSetList.single().setDataList.single().reps == 7 }

        workout.shareWorkoutSummary(screen)
        val shared = (workout.events.value as WorkoutScreenEvent.ShareWorkout).shareDescription
        // The weight then the reps, "60x7", must appear; the shared text is the failure message.
        assertTrue(shared, shared.contains("60x7"))
        workout.saveAsRoutine(screen)
        waitFor { realm.query<Routine>("name == $0", "Push day").count().find() == 1L }
        assertEquals(1L, realm.query<Routine>("name == $0", "Push day").count().find())
    }

    @Test
    fun timeAndDateSelectorsOpenOnTheWorkoutsOwnStartAndEndAndItsLocalDay() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+10")) // 08:15 here is the day before in UTC
        try {
            val (_, workout) = openWorkout()
            // Recomputed on each call, so it reflects the latest stored start.
            val start = { Calendar.getInstance().apply { timeInMillis = workout.stored().start.toEpochMillis() } }
            workout.setWorkoutTime(8, 15)
            waitFor { start().get(Calendar.HOUR_OF_DAY) == 8 && start().get(Calendar.MINUTE) == 15 }
            workout.setReminderTime(9, 40)
            // The end time is expected to be stored after setReminderTime, and the test waits for
            // it before asking for selectors.
            waitFor { workout.stored().end != null }

            workout.requestStartTime()
            waitFor { workout.events.value is WorkoutScreenEvent.ShowStartTimeSelector }
            assertEquals(WorkoutScreenEvent.ShowStartTimeSelector(8, 15), workout.events.value)
            workout.requestEndTime()
            waitFor { workout.events.value is WorkoutScreenEvent.ShowEndTimeSelector }
            assertEquals(WorkoutScreenEvent.ShowEndTimeSelector(9, 40), workout.events.value)
            workout.requestTimeOffset()
            waitFor { workout.events.value is WorkoutScreenEvent.ShowStartDateSelector }
            // The date selector's time is read in UTC. Its day must match the start's local day:
            // 08:15 in GMT+10 on the 5th is 22:15 UTC on the 4th, yet the selector must show the
            // 5th.
            val shown = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            shown.timeInMillis = (workout.events.value as WorkoutScreenEvent.ShowStartDateSelector).timeUtc
            assertEquals(start().get(Calendar.DAY_OF_MONTH), shown.get(Calendar.DAY_OF_MONTH))
        } finally {
            // Restores the JVM-wide default so later tests keep their zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun finishingWithASetMissingWeightAndRepsAsksAndKeepsTheWorkoutOpenUntilFilledIn() {
        val (_, workout) = openWorkout()
        // The one set added by openWorkout is empty, which must block finishing with
        // HAS_INCOMPLETE_SETS and leave the end unset.
        workout.finishWorkoutIfComplete()
        waitFor { workout.events.value != null }
        assertEquals(WorkoutScreenEvent.ShowFinishValidationError(WorkoutError.HAS_INCOMPLETE_SETS), workout.events.value)
        assertNull(workout.stored().end)
        // "Fill in" completes the sets and ends the workout
        workout.completeWorkout()
        waitFor { workout.stored().end != null }
        assertNotNull(workout.stored().end)
    }

    @Test
    fun setTagAndExerciseMenusOfTheWorkoutScreenActOnIt() {
        val app = RuntimeEnvironment.getApplication()
        val main = App.startMain()
        // The floating button opens the workout screen on the main activity's navigation.
        main.findViewById<View>(R.id.workout_list_fab).performClick()
        val screen = App.shown<WorkoutFragment>(main)
        // The exercise is found by its translation key, so the database must already contain it.
        val bench = realm.query<Exercise>("translationKey == $0", "exercise__bench_press").find().single()
        waitFor { screen.viewModel.workoutId.value != null } // created, else the adding is dropped
        screen.viewModel.addExercises(listOf(bench.identity))
        waitFor { screen.viewModel.sections.value?.size == 1 }
        val section = screen.viewModel.sections.value!!.single()

        // The header menu's details entry must open the instruction screen, showing the exercise
        // name and its chest muscle.
        screen.onHeaderMenuClicked(section.headerItems.filterIsInstance<WorkoutSetHeaderDataItem>().single(), screen.requireView())
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        App.tap(main, app.getString(R.string.exercise__details))
        val instructions = App.shown<ExerciseInstructionFragment>(main)
        val shown = App.views(instructions.requireView()).mapNotNull { (it as? TextView)?.text?.toString() }
        assertTrue(shown.toString(), shown.containsAll(listOf(bench.name, app.getString(R.string.muscle__chest))))
        main.onBackPressedDispatcher.onBackPressed()
        // Back must return to the workout screen before the set menu is used.
        waitFor { App.nav(main).currentDestination?.id == R.id.workout_fragment }

        // The set menu's warm-up entry must store WARM_UP on the only set.
        screen.onExerciseMenuClicked(section.setItems.single() as SetItem, screen.requireView())
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        App.tap(main, app.getString(R.string.workout__tag_warmup))
        waitFor { screen.viewModel.stored().workoutSetList.single().setDataList.single().dataTag == SetType.WARM_UP }
        assertEquals(SetType.WARM_UP, screen.viewModel.stored().workoutSetList.single().setDataList.single().dataTag)
        // unpaid, the locked drop-set row opens the store and leaves the tag as it was
        screen.onExerciseMenuClicked(screen.viewModel.sections.value!!.single().setItems.single() as SetItem, screen.requireView())
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        App.tap(main, app.getString(R.string.workout__tag_dropset))
        waitFor { App.nav(main).currentDestination?.id == R.id.storeActivityFragment2 }
        assertEquals(R.id.storeActivityFragment2, App.nav(main).currentDestination?.id)
        assertEquals(SetType.WARM_UP, screen.viewModel.stored().workoutSetList.single().setDataList.single().dataTag)
    }
}
