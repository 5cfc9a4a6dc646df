/*
 * Robolectric UI tests that start MainActivity through App, open the routine, exercise, reorder
 * and workout-plan screens, act on them with taps and drags, and check both the realm and the
 * views. They depend on a default routine "Full body" with Bench press, Squat and Dumbbell row at
 * 3 sets each, as the expected lists show. Screens write to the realm asynchronously, so most
 * checks first wait with App.waitFor until the change shows up, then assert.
 */
package sp.repcount.routines

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppComponentHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sp.repcount.R
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.main.RootFragmentDirections
import sp.repcount.activities.plan.routinegroup.RoutineGroupFragment
import sp.repcount.activities.routine.RoutineExerciseFragment
import sp.repcount.activities.routine.RoutineFragment
import sp.repcount.activities.routine.RoutineOverviewFragment
import sp.repcount.activities.routine.reorder.ReorderRoutineExercisesFragment
import sp.repcount.activities.routine.reorder.ReorderRoutineExercisesSupersetFragment
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.WorkoutPlan
import sp.repcount.host.App
import sp.repcount.host.App.shown
import sp.repcount.host.App.tap

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // a tall screen, so that every row is laid out
class RoutineScreensTest {
    private val realm = AppComponentHolder.globalComponent.realmProvider()

    /**
     * Removed routines are skipped and the first match is taken, because a copy with the same name
     * can exist. first() throws if there is no match.
     */
    private fun routine(name: String = "Full body") = realm.query<Routine>("name == $0 AND removed == false", name).find().first()

    /**
     * Gives each entry as name:sets:warmups:notes. A null note prints as "null", as in the
     * expected lists.
     */
    private fun Routine.shown() = routineExerciseList.map { "${it.exercise?.name}:${it.numSets}:${it.numWarmupSets}:${it.notes}" }

    /** The routine screen of the default routine, opened from the main screen. */
    private fun openRoutine(main: MainActivity = App.startMain()): MainActivity = main.also {
        // Navigates by the current identity of the default routine.
        App.nav(it).navigate(RootFragmentDirections.actionToRoutineGraph(routineId = routine().identity))
        shown<RoutineOverviewFragment>(it)
        App.waitFor { it.findViewById<View>(R.id.target_type) != null } // its rows are bound
    }

    @Test
    fun routineScreenShowsTheRoutinesNameInItsToolbar() {
        val toolbar = shown<RoutineFragment>(openRoutine()).requireView().findViewById<Toolbar>(R.id.toolbar)
        // The title is set asynchronously, so the test waits for it before asserting.
        App.waitFor { toolbar.title == "Full body" }
        assertEquals("Full body", "${toolbar.title}")
    }

    @Test
    fun exerciseScreenStoresSetsWarmUpsAndNotesAndTheTargetSpinnerTheRoutineTarget() {
        val main = openRoutine()
        val target = main.findViewById<AutoCompleteTextView>(R.id.target_type)
        // The test calls the listener directly instead of opening the dropdown. The assert at the
        // end expects BY_ROUTINE from this pick.
        target.onItemClickListener.onItemClick(null, target, 1, 1) // the dropdown's "Routine" row
        tap(main, "Bench press")
        // The edit fields come in view order: sets, then warm-up sets, then notes, which matches
        // "4:2:Pause at chest" below.
        val fields = App.views(shown<RoutineExerciseFragment>(main).requireView()).filterIsInstance<EditText>()
        fields[0].setText("4")
        fields[1].setText("2")
        fields[2].setText("Pause at chest")
        // Notes is the last field set, so waiting for it means all three edits have been stored.
        App.waitFor { routine().routineExerciseList.first().notes != null }

        assertEquals("Bench press:4:2:Pause at chest", routine().shown().first())
        assertEquals(PlaceholderType.BY_ROUTINE, routine().placeholderTypeEnum)
    }

    @Test
    fun replaceTakesOverTheExercisePickedAndDeleteRemovesItOnceConfirmed() {
        val main = openRoutine()
        tap(main, "Squat")
        tap(main, "Replace")
        tap(main, "Arms")
        tap(main, "Biceps curl")
        // Replace picks from the Arms category and puts the new exercise at Squat's index 1,
        // keeping its 3 sets.
        App.waitFor { routine().routineExerciseList[1].exercise?.name == "Biceps curl" }
        assertEquals(listOf("Bench press:3:0:null", "Biceps curl:3:0:null", "Dumbbell row:3:0:null"), routine().shown())

        // Delete acts on the exercise that is open and needs the Ok confirmation.
        tap(main, "Delete")
        tap(main, "Ok")
        App.waitFor { routine().routineExerciseList.size == 2 }
        assertEquals(listOf("Bench press:3:0:null", "Dumbbell row:3:0:null"), routine().shown())
        shown<RoutineOverviewFragment>(main) // with nothing left to edit the screen goes back
    }

    @Test
    fun draggingOnTheReorderScreenStoresTheNewOrder() {
        val main = openRoutine()
        main.findViewById<View>(R.id.more_button).performClick()
        App.settle()
        tap(main, "Reorder exercises")
        // Dragging row 0 to row 2 moves Bench press to the end, giving Squat, Dumbbell row, Bench
        // press.
        App.drag(shown<ReorderRoutineExercisesFragment>(main).requireView().findViewById<RecyclerView>(R.id.list), 0, 2)
        App.waitFor { routine().routineExerciseList.first().exercise?.name == "Squat" }
        assertEquals(listOf("Squat", "Dumbbell row", "Bench press"), routine().routineExerciseList.map { it.exercise?.name })
    }

    @Test
    fun reorderingASupersetKeepsTheRoutinesOtherExercises() {
        val main = App.startMain()
        val services = AppComponentHolder.globalComponent.routineService()
        // The exercises are found by translationKey, and single() requires exactly one match for
        // each.
        val (curl, dip) = listOf("exercise__biceps_curl", "exercise__dips").map { realm.query<Exercise>("translationKey == $0", it).find().single().identity }
        // Adds the two as a superset after the default three, which gives five entries.
        runBlocking { services.filterExercisesByIdentity(listOf(curl, dip), routine(), realm) }
        openRoutine(main)
        tap(main, "Biceps curl")
        tap(main, "Reorder")
        // Dragging row 0 to row 1 within the superset swaps it to Dips, Biceps curl. The assert
        // checks that the three exercises before it stay where they were.
        App.drag(shown<ReorderRoutineExercisesSupersetFragment>(main).requireView().findViewById<RecyclerView>(R.id.list), 0, 1)
        App.nav(main).navigateUp()
        App.waitFor { routine().routineExerciseList.last().exercise?.name == "Biceps curl" }

        assertEquals(listOf("Bench press", "Squat", "Dumbbell row", "Dips", "Biceps curl"), routine().routineExerciseList.map { it.exercise?.name })
    }

    @Test
    fun routineCopiedToAPlanIsANewRoutineMovedOneIsItselfAndTheDeletedPlanLeavesTheList() {
        val main = App.startMain()
        // Switches to the routines tab, where the plan and routine rows are listed.
        main.findViewById<BottomNavigationView>(R.id.bottomnavigation).selectedItemId = R.id.main_activity__bottom_item_routines
        App.settle()
        val plans = AppComponentHolder.globalComponent.workoutPlanRepository()
        // The new plan is renamed so that its row and the plan picker show "PPL".
        runBlocking { plans.renamePlan("PPL", plans.createWorkoutPlan(realm).identity, realm) }
        val original = routine().identity
        // Each pass opens the menu of the row at adapter position 3, picks the action and then the
        // PPL plan. Move runs first, then Copy.
        for (action in listOf("Move to workout plan", "Copy to workout plan")) {
            App.waitFor { App.texts(main).contains("PPL") }
            main.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.imageButton).performClick()
            App.settle()
            tap(main, action)
            tap(main, "PPL")
        }
        App.waitFor { realm.query<WorkoutPlan>().find().single().routineList.size == 2 }
        // The plan lists routines in the order they were added: the moved one, then the copy.
        val (moved, copy) = realm.query<WorkoutPlan>().find().single().routineList.toList()
        // The moved routine keeps its original identity, and the copy keeps the name.
        assertEquals(listOf(original, "Full body"), listOf(moved.identity, copy.name))
        assertEquals(moved.shown(), copy.shown())
        // The count is 2: the moved routine and the separate copy.
        assertEquals(2L, realm.query<Routine>("name == $0", "Full body").count().find()) // the copy stands on its own

        main.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.imageButton).performClick()
        App.settle()
        tap(main, "Delete")
        App.waitFor { !App.texts(main).contains("PPL") }
        assertEquals(true, realm.query<WorkoutPlan>().find().single().removed)
    }

    @Test
    fun planReopenedShowsItsTitleAndNotesAndADayDeletedLeavesIt() {
        val main = App.startMain()
        val plans = AppComponentHolder.globalComponent.workoutPlanRepository()
        // The plan is set up through the repository before navigating, so the screen opens on data
        // that is already stored.
        val plan = runBlocking { plans.createWorkoutPlan(realm) }
        runBlocking {
            plans.renamePlan("PPL", plan.identity, realm)
            plans.setPlanNotes("Three days", plan.identity, realm)
            plans.appendRoutine(routine().identity, plan.identity, realm)
        }
        App.nav(main).navigate(RootFragmentDirections.actionToWorkoutPlan(plan.identity, "PPL"))
        val screen = shown<RoutineGroupFragment>(main).requireView()
        assertEquals(listOf("PPL", "Three days"), listOf(R.id.titleText, R.id.notes).map { screen.findViewById<EditText>(it).text.toString() })

        // This Delete takes the day off the plan while the plan itself stays. The test checks both
        // the stored list and the screen's text views.
        screen.findViewById<View>(R.id.moreButton).performClick()
        App.settle()
        tap(main, "Delete")
        App.waitFor { realm.query<WorkoutPlan>().find().single().routineList.isEmpty() }
        assertEquals(0, realm.query<WorkoutPlan>().find().single().routineList.size)
        assertEquals(false, App.views(screen).any { (it as? TextView)?.text == "Full body" })
    }
}
