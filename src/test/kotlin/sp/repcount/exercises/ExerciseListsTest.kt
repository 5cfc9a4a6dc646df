/*
 * Exercises the exercise and category screens as a person would. Most tests start the app with
 * App.startMain, tap through rows, dialogs and menus with App.tap, and wait for texts with
 * App.waitFor, then check the screen and the shared Realm together. The merge test calls
 * MergeExerciseViewModel directly. The tests depend on the default data the app stores at start,
 * such as the Arms category and the Bench press exercise, and on their own names not clashing with
 * it.
 */
package sp.repcount.exercises

import android.app.Activity
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.di2.AppComponentHolder
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import merge.MergeExerciseViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import sp.repcount.R
import sp.repcount.activities.editexercise.AddOrEditExercisesNormalFragment
import sp.repcount.activities.exerciseselect.ExerciseSelectRootFragment
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import sp.repcount.host.App
import sp.repcount.host.App.shown
import sp.repcount.host.App.tap

@RunWith(RobolectricTestRunner::class)
class ExerciseListsTest {
    private val realm = AppComponentHolder.globalComponent.realmProvider()

    /**
     * single() throws unless exactly one exercise has that name.
     */
    private fun removed(name: String) = realm.query<Exercise>("name == $0", name).find().single().removed

    /** The ⋮ button of the list row that shows [name]. */
    private fun more(main: Activity, name: String) {
        // The row is looked up again after the wait, since the list may show it only once loaded.
        // The button is then found in the text view's parent.
        fun row() = App.views(main.window.decorView).firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == name }
        App.waitFor { row() != null }
        (row()!!.parent as View)
            .findViewById<View>(R.id.imageButton).performClick()
        App.settle()
    }

    /**
     * The message of the latest dialog; fails if no dialog was shown.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun deletingAnExerciseUsedInAWorkoutAsksFirstThenHidesItWhileItsSetsStay() {
        val main = App.startMain()
        // Written after startMain returns, once the default data is stored.
        realm.writeBlocking {
            val wheel = copyToRealm(Exercise().apply { name = "Ab wheel" })
            copyToRealm(Workout().apply { workoutSetList.add(WorkoutSet().apply { exercise = wheel }) })
        }
        main.findViewById<View>(R.id.edit_exercises_item).performClick()
        App.waitFor { "Ab wheel" in App.texts(main) }

        more(main, "Ab wheel")
        tap(main, "Delete")
        assertEquals(main.getString(R.string.exercise__connected_exercises_warning), dialogMessage())
        tap(main, "OK")
        App.waitFor { "Ab wheel" !in App.texts(main) }
        // Deleting only sets the removed flag. The exercise stays in the database, so the workout
        // set below still names it.
        assertEquals(listOf(true, false), listOf(removed("Ab wheel"), "Ab wheel" in App.texts(main)))
        assertEquals("Ab wheel", realm.query<Workout>().find().single().workoutSetList.single().exercise?.name)
    }

    @Test
    fun mergeMovesSetsAndRoutineExercisesToTheKeptExerciseAndRemovesTheMergedOne() {
        // Chest press is linked from both a workout set and a routine exercise; the block returns
        // both identities.
        val (press, bench) = realm.writeBlocking {
            val press = copyToRealm(Exercise().apply { name = "Chest press" })
            copyToRealm(Workout().apply { workoutSetList.add(WorkoutSet().apply { exercise = press }) })
            copyToRealm(Routine().apply { routineExerciseList.add(RoutineExercise().apply { exercise = press }) })
            press.identity to copyToRealm(Exercise().apply { name = "Bench" }).identity
        }
        val merge = MergeExerciseViewModel(press)
        assertEquals("Chest press", merge.sourceExerciseName)

        // merge is a suspend call, and runBlocking waits for it so the queries below see its
        // result.
        runBlocking { merge.merge(bench) }
        val moved = realm.query<Workout>().find().single().workoutSetList.single().exercise?.name
        val planned = realm.query<Routine>().find().single().routineExerciseList.single().exercise?.name
        // Putting the three results as strings in one list lets a single assertion show them all.
        assertEquals(listOf("Bench", "Bench", "true"), listOf(moved, planned, removed("Chest press").toString()))
    }

    @Test
    fun categoryIsAddedRenamedAndDeletedButNotWhileItHasActiveExercises() {
        val main = App.startMain()
        main.findViewById<View>(R.id.edit_categories_item).performClick()
        App.settle()
        // Types into the text field of the latest dialog, which serves both to add and to rename.
        fun name(text: String) = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editText).setText(text)
        main.findViewById<Toolbar>(R.id.toolbar_actionbar).menu.performIdentifierAction(R.id.action_add, 0)
        App.settle()
        name("Abs")
        tap(main, "OK")
        // Tapping a category row opens the rename dialog.
        tap(main, "Abs")
        name("Abs and core")
        tap(main, "OK")
        App.waitFor { "Abs and core" in App.texts(main) }

        // Arms holds default exercises, so deleting it only warns, and OK leaves it in place.
        more(main, "Arms")
        tap(main, "Delete")
        assertEquals(main.getString(R.string.category__connected_exercises_warning), dialogMessage())
        tap(main, "OK")
        more(main, "Abs and core")
        tap(main, "Delete")
        App.waitFor { "Abs and core" !in App.texts(main) }
        val categories = realm.query<ExerciseCategory>("removed == false").find().map { it.name }
        // Neither name is left, so the rename added no second category and the delete removed it.
        assertEquals(listOf(true, false), listOf("Arms" in categories, "Abs and core" in categories || "Abs" in categories))
    }

    @Test
    fun searchFindsExercisesByPartOfTheNameAndItsAddRowOpensTheFormWithTheQueryAsNameStoredInTheCategoryPicked() {
        val main = App.startMain()
        main.findViewById<View>(R.id.workout_list_fab).performClick()
        tap(main, "Add exercise")
        shown<ExerciseSelectRootFragment>(main).requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        App.settle()
        val query = main.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        // Upper case matches lower-case names by part of the name, and the last row offers to add
        // the query as typed.
        query.setText("PRESS")
        App.settle()
        assertEquals(listOf("Bench press", "Overhead press", "Add PRESS"), App.texts(main).filter { it.endsWith("press") || it.startsWith("Add ") })

        query.setText("Zercher squat")
        App.settle()
        tap(main, "Add Zercher squat")
        val form = shown<AddOrEditExercisesNormalFragment>(main).requireView()
        assertEquals("Zercher squat", form.findViewById<EditText>(R.id.exercise_name).text.toString())
        // a finger on the category field lists every category; the row tapped is the category stored
        val category = form.findViewById<View>(R.id.exercise_category)
        App.touch(category)
        App.settle()
        // The dropdown is the newest window root, and it holds a single ListView.
        val rows = App.views(WindowManagerGlobal.getInstance().run { getRootView(viewRootNames.last()) }).filterIsInstance<ListView>().single()
        assertEquals(listOf("Arms", "Back", "Cardio", "Chest", "Core", "Legs", "Shoulders"), (0 until rows.count).map { rows.getItemAtPosition(it) })
        // Position 5 in that list is Legs.
        rows.performItemClick(rows.getChildAt(5), 5, rows.getItemIdAtPosition(5))
        form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        // Saving is asynchronous, so the test waits until one exercise of that name is stored.
        App.waitFor { realm.query<Exercise>("name == $0", "Zercher squat").count().find() == 1L }
        assertEquals(listOf("Legs"), realm.query<ExerciseCategory>().find().filter { c -> c.exerciseList.any { it.name == "Zercher squat" } }.map { it.name })
    }
}
