/*
 * Starts the app from its launcher with an anonymous account and adds an exercise to a new workout
 * through the workout editor. It then opens MainActivity with the intent InitActivity started and
 * checks that the list shows a row for that exercise and the toolbar shows the current month.
 * idle() lets background work through, and texts() collects the list's texts recursively.
 */
package sp.repcount.data

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.di2.AppComponentHolder
import com.google.firebase.auth.FirebaseAuth
import io.realm.kotlin.ext.query
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sp.repcount.R
import sp.repcount.activities.main.MainActivity
import sp.repcount.activities.signin.InitActivity
import sp.repcount.database.model.Exercise

@RunWith(RobolectricTestRunner::class)
class WorkoutListTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Ten rounds of running the main looper and sleeping 20 ms give work on other threads about
     * 200 ms to post back.
     */
    private fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun workoutStoredThroughTheEditorShowsInTheWorkoutsTab() {
        FirebaseAuth.getInstance().signInAnonymously()
        idle()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val init = Robolectric.buildActivity(InitActivity::class.java, intent).setup().get()
        idle()
        val component = AppComponentHolder.globalComponent
        val realm = component.realmProvider()
        // Relies on the app having stored at least one exercise by now; otherwise !! throws.
        val exercise = realm.query<Exercise>().first().find()!!
        runBlocking {
            val editor = component.workoutEditor()
            editor.addExercisesToWorkout(editor.createWorkout(realm), listOf(exercise), realm)
        }

        // The intent InitActivity started; the test fails here if it started none.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(init).nextStartedActivityForResult.intent)
            .setup().get()
        idle()
        val list = main.findViewById<ViewGroup>(R.id.list)
        assertTrue(texts(list).any { it.endsWith("x " + exercise.displayName) })
        // The full name of today's month in the default locale.
        assertEquals(
            SimpleDateFormat("MMMM", Locale.getDefault()).format(Date()),
            main.findViewById<Toolbar>(R.id.toolbar_actionbar).title.toString()
        )
    }
}
