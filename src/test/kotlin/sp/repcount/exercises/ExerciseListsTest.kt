package sp.repcount.exercises

import android.view.View
import android.widget.EditText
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
import sp.repcount.host.AppScreen

@RunWith(RobolectricTestRunner::class)
class ExerciseListsTest {
    private val realm = AppComponentHolder.globalComponent.realmProvider()

    private fun removed(name: String) = realm.query<Exercise>("name == $0", name).find().single().removed

    @Test
    fun deletingAnExerciseUsedInAWorkoutAsksFirstThenHidesItWhileItsSetsStay() {
        val screen = AppScreen()
        realm.writeBlocking {
            val wheel = copyToRealm(Exercise().apply { name = "Ab wheel" })
            copyToRealm(Workout().apply { workoutSetList.add(WorkoutSet().apply { exercise = wheel }) })
        }
        screen.main.findViewById<View>(R.id.edit_exercises_item).performClick()
        screen.waitFor { "Ab wheel" in screen.texts() }

        screen.tap("Ab wheel", inRow = R.id.imageButton)
        screen.tap("Delete")
        assert(screen.main.getString(R.string.exercise__connected_exercises_warning) in screen.texts())
        screen.tap("OK")
        screen.waitFor { "Ab wheel" !in screen.texts() }
        assertEquals(listOf(true, false), listOf(removed("Ab wheel"), "Ab wheel" in screen.texts()))
        assertEquals("Ab wheel", realm.query<Workout>().find().single().workoutSetList.single().exercise?.name)
    }

    @Test
    fun mergeMovesSetsAndRoutineExercisesToTheKeptExerciseAndRemovesTheMergedOne() {
        val (press, bench) = realm.writeBlocking {
            val press = copyToRealm(Exercise().apply { name = "Chest press" })
            copyToRealm(Workout().apply { workoutSetList.add(WorkoutSet().apply { exercise = press }) })
            copyToRealm(Routine().apply { routineExerciseList.add(RoutineExercise().apply { exercise = press }) })
            press.identity to copyToRealm(Exercise().apply { name = "Bench" }).identity
        }
        val merge = MergeExerciseViewModel(press)
        assertEquals("Chest press", merge.sourceExerciseName)

        runBlocking { merge.merge(bench) }
        val moved = realm.query<Workout>().find().single().workoutSetList.single().exercise?.name
        val planned = realm.query<Routine>().find().single().routineExerciseList.single().exercise?.name
        assertEquals(listOf("Bench", "Bench", "true"), listOf(moved, planned, removed("Chest press").toString()))
    }

    @Test
    fun categoryIsAddedRenamedAndDeletedButNotWhileItHasActiveExercises() {
        val screen = AppScreen()
        screen.main.findViewById<View>(R.id.edit_categories_item).performClick()
        screen.idle()
        fun name(text: String) = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editText).setText(text)
        screen.main.findViewById<Toolbar>(R.id.toolbar_actionbar).menu.performIdentifierAction(R.id.action_add, 0)
        screen.idle()
        name("Abs")
        screen.tap("OK")
        screen.waitFor { "Abs" in screen.texts() }
        screen.tap("Abs")
        name("Abs and core")
        screen.tap("OK")
        screen.waitFor { "Abs and core" in screen.texts() }

        screen.tap("Arms", inRow = R.id.imageButton)
        screen.tap("Delete")
        assert(screen.main.getString(R.string.category__connected_exercises_warning) in screen.texts())
        screen.tap("OK")
        screen.tap("Abs and core", inRow = R.id.imageButton)
        screen.tap("Delete")
        screen.waitFor { "Abs and core" !in screen.texts() }
        val categories = realm.query<ExerciseCategory>("removed == false").find().map { it.name }
        assertEquals(listOf(true, false), listOf("Arms" in categories, "Abs and core" in categories || "Abs" in categories))
    }

    @Test
    fun searchFindsExercisesByPartOfTheNameAndItsAddRowOpensTheFormWithTheQueryAsName() {
        val screen = AppScreen()
        screen.main.findViewById<View>(R.id.workout_list_fab).performClick()
        screen.waitFor { "Add exercise" in screen.texts() }
        screen.tap("Add exercise")
        screen.waitFor { "Chest" in screen.texts() }
        val toolbar = screen.fragment<ExerciseSelectRootFragment>().requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        screen.idle()
        val query = screen.main.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        query.setText("PRESS")
        screen.idle()
        assertEquals(listOf("Bench press", "Overhead press", "Add PRESS"), screen.texts().filter { it.endsWith("press") || it.startsWith("Add ") })

        query.setText("Zercher squat")
        screen.idle()
        screen.tap("Add Zercher squat")
        screen.waitFor { screen.texts().contains("Add exercise") }
        val form = screen.fragment<AddOrEditExercisesNormalFragment>().requireView()
        assertEquals("Zercher squat", form.findViewById<EditText>(R.id.exercise_name).text.toString())
    }
}
