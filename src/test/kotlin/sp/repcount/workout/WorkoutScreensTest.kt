/*
 * Robolectric tests that drive the workout screens through MainActivity and then check what was
 * stored in Realm. Each test starts the main screen and either opens a new workout with
 * openWorkout or navigates to one built from a routine. It then acts through the toolbar menu
 * (menu) or the first row's menu (exerciseMenu). Every change reaches Realm and the views later
 * than the call that makes it, so each step waits with App.waitFor before the next step or
 * assertion. stored() and order() read the workout back by the id the screen's view model holds.
 */
package sp.repcount.workout

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.di2.AppComponentHolder
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sp.repcount.R
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.main.RootFragmentDirections
import sp.repcount.activities.workout.ExerciseNotesFragment
import sp.repcount.activities.workout.ReorderWorkoutFragment
import sp.repcount.activities.workout.SupersetReorderFragment
import sp.repcount.activities.workout.WorkoutFragment
import sp.repcount.activities.workout.repeat.RepeatTargetFragment
import sp.repcount.activities.workout.target.WorkoutTargetFragment
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.Workout
import sp.repcount.host.App
import sp.repcount.host.App.shown
import sp.repcount.host.App.tap

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp") // a tall screen, so that every row is laid out
class WorkoutScreensTest {
    /**
     * The app's Realm from its global component; the tests read back through it what the screens
     * write.
     */
    private val realm = AppComponentHolder.globalComponent.realmProvider()

    /**
     * Looks up the seeded exercise by its prefixed key, so "bench_press" matches
     * "exercise__bench_press". single() throws unless exactly one exercise matches.
     */
    private fun exercise(key: String) = realm.query<Exercise>("translationKey == $0", "exercise__$key").find().single().identity

    /** A new workout from the workouts tab's button, holding each group of exercises (several make a superset). */
    private fun openWorkout(main: MainActivity, vararg groups: List<String>): WorkoutFragment {
        main.findViewById<View>(R.id.workout_list_fab).performClick()
        val screen = shown<WorkoutFragment>(main)
        App.waitFor { screen.viewModel.workoutId.value != null } // created, else the adding is dropped
        groups.forEachIndexed { i, group ->
            screen.viewModel.addExercises(group.map(::exercise))
            // Each addExercises call is expected to add one section, even for a group of several
            // exercises. So after group i (counting from 0) there are i + 1 sections.
            App.waitFor { screen.viewModel.sections.value?.size == i + 1 }
        }
        // Waits until every exercise has a row. For squat plus (bench_press, dumbbell_row), that
        // means 3 exerciseName views.
        App.waitFor { App.views(screen.requireView()).count { it.id == R.id.exerciseName } == groups.sumOf { it.size } } // laid out
        return screen
    }

    /**
     * single() throws unless exactly one workout has the view model's id, including while that id
     * is still null.
     */
    private fun WorkoutFragment.stored() = realm.query<Workout>("identity == $0", viewModel.workoutId.value).find().single()

    /**
     * Exercise keys in the stored set order, without the prefix; a set with no exercise gives
     * null.
     */
    private fun WorkoutFragment.order() = stored().workoutSetList.map { it.exercise?.translationKey?.removePrefix("exercise__") }

    /**
     * Runs the toolbar item by id directly, without opening the overflow menu on screen.
     */
    private fun menu(main: MainActivity, item: Int) = main.findViewById<Toolbar>(R.id.workout_toolbar).menu.performIdentifierAction(item, 0)

    /** Opens the menu of the first exercise (or superset) of the workout screen. */
    private fun exerciseMenu(main: MainActivity) {
        val name = App.views(main.findViewById(R.id.recyclerView)).first { it.id == R.id.exerciseName }
        // Walks up from the first name view, starting with the view itself, to the nearest
        // ancestor that holds a more_button. That button is the menu of the row or superset the
        // name belongs to. firstNotNullOf throws if no ancestor has one.
        generateSequence(name) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.more_button) }.performClick()
        App.settle()
    }

    private fun list(screen: Fragment) = screen.requireView().findViewById<RecyclerView>(R.id.list)

    @Test
    fun notesAndTheWeightUnitChosenFromTheExerciseMenuReachItsSets() {
        val main = App.startMain()
        val screen = openWorkout(main, listOf("bench_press"))
        main.findViewById<EditText>(R.id.edit_weight).setText("100")
        exerciseMenu(main)
        tap(main, "Add")
        // The notes screen is expected to hold one EditText; single() fails otherwise.
        App.views(shown<ExerciseNotesFragment>(main).requireView()).filterIsInstance<EditText>().single().setText("Slow negatives")
        // Waits until the notes are written before leaving the notes screen.
        App.waitFor { screen.stored().workoutSetList.single().notes != null }
        App.nav(main).navigateUp()
        // exerciseMenu searches main's recyclerView, so the workout screen must be back first.
        App.waitFor { screen.isResumed }
        exerciseMenu(main)
        tap(main, "Weight")
        tap(main, "Kg")
        tap(main, "Select") // weights converted, the default
        // The label changing shows that the unit change reached the screen before the values are
        // read.
        App.waitFor { main.findViewById<TextView>(R.id.edit_weight_label)?.text == "Kg" }

        assertEquals("Slow negatives", screen.stored().workoutSetList.single().notes)
        // The 100 typed earlier reads 45.36 after conversion, matching 100 × 0.4536 from pounds to
        // kilograms.
        assertEquals(listOf("45.36", "Kg"), listOf(R.id.edit_weight, R.id.edit_weight_label).map { main.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun draggingOnTheReorderScreensStoresTheNewOrderOfExercisesAndOfASupersetsExercises() {
        val main = App.startMain()
        val screen = openWorkout(main, listOf("squat"), listOf("bench_press", "dumbbell_row"))
        menu(main, R.id.action_reorder)
        // Dragging row 0 (squat) onto row 1 (the superset) puts the superset first.
        App.drag(list(shown<ReorderWorkoutFragment>(main)), 0, 1)
        App.waitFor { screen.order().first() == "bench_press" }
        // The order lists sets, so the superset's two exercises come before squat.
        assertEquals(listOf("bench_press", "dumbbell_row", "squat"), screen.order())

        App.nav(main).navigateUp()
        App.waitFor { screen.isResumed }
        exerciseMenu(main) // the superset, now first
        tap(main, "Reorder")
        // Inside the superset, row 0 (bench_press) moves below row 1; squat stays last.
        App.drag(list(shown<SupersetReorderFragment>(main)), 0, 1)
        App.waitFor { screen.order().first() == "dumbbell_row" }
        assertEquals(listOf("dumbbell_row", "bench_press", "squat"), screen.order())
    }

    @Test
    fun targetChosenForAWorkoutFromARoutineIsStored() {
        val main = App.startMain()
        // Relies on seeded data holding exactly one routine named "Full body"; single() throws
        // otherwise.
        val routine = realm.query<Routine>("name == $0", "Full body").find().single()
        App.nav(main).navigate(RootFragmentDirections.actionToWorkoutNavGraph(null, null, routine.identity, null, null, true))
        val screen = shown<WorkoutFragment>(main)
        // The seeded routine is expected to give three sections once its workout is built.
        App.waitFor { screen.viewModel.sections.value?.size == 3 }
        menu(main, R.id.action_targets)
        shown<WorkoutTargetFragment>(main)
        tap(main, "Routine")
        App.waitFor { screen.stored().placeholderType == PlaceholderType.BY_ROUTINE.type }
        assertEquals(PlaceholderType.BY_ROUTINE.type, screen.stored().placeholderType)
    }

    @Test
    fun repeatOpensANewWorkoutWithTheRepeatedOneAsItsTemplate() {
        val main = App.startMain()
        val first = openWorkout(main, listOf("bench_press"))
        // Kept so the repeat can be told apart from this workout and matched as its template.
        val firstId = first.stored().identity
        menu(main, R.id.action_repeat)
        shown<RepeatTargetFragment>(main)
        tap(main, "Start")
        App.waitFor { first.isResumed }
        App.nav(main).navigateUp() // leaving the workout, the main screen opens the repeat
        // A shown WorkoutFragment with an id other than firstId is the repeat, not the first
        // workout.
        App.waitFor { shown<WorkoutFragment>(main).viewModel.workoutId.value.let { it != null && it != firstId } }

        val repeat = shown<WorkoutFragment>(main).stored()
        assertNotEquals(firstId, repeat.identity)
        // The repeat links back to the first workout as its template and copies its single
        // bench_press set.
        assertEquals(listOf(firstId, "bench_press"), listOf(repeat.template?.identity, repeat.workoutSetList.single().exercise?.translationKey?.removePrefix("exercise__")))
    }
}
