/*
 * Exercises the workout plan store: reading a plan's details, copying a free plan into the user's
 * workouts as a WorkoutPlan with its routines, and the unlock screen of a paid plan. details opens
 * a plan by id in WorkoutPlanDetailViewModel and waits for its items. Before copying the free
 * plan, the test starts the start screen while signed in and waits until Realm holds exercises,
 * which the stored routines refer to by translation key.
 */
package sp.repcount.store

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.di2.AppComponentHolder
import com.google.firebase.auth.FirebaseAuth
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mongodb.kbson.BsonObjectId
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sp.repcount.R
import sp.repcount.activities.main.RootFragmentDirections
import sp.repcount.activities.programstore.unlockplan.UnlockWorkoutPlanFragment
import sp.repcount.activities.programstore.workoutplan.WorkoutPlanDetailViewModel
import sp.repcount.activities.signin.InitActivity
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.WorkoutPlan
import sp.repcount.host.App
import sp.repcount.host.App.waitFor

@RunWith(RobolectricTestRunner::class)
class WorkoutPlanStoreTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun details(planId: String): WorkoutPlanDetailViewModel {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return ViewModelProvider(screen)[WorkoutPlanDetailViewModel::class.java].apply {
            open(BsonObjectId(planId))
            // An empty observer keeps the LiveData active so its value gets produced; the wait
            // then blocks until the first list arrives.
            syveVikItems.observeForever {}
            waitFor { syveVikItems.value != null }
        }
    }

    @Test
    fun freePlanAddedToMyWorkoutsBecomesAPlanWithOneRoutinePerWorkout() {
        FirebaseAuth.getInstance().signInAnonymously()
        // Only setup() is needed here; the wait that follows checks that exercises have appeared
        // in Realm.
        Robolectric.buildActivity(InitActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val realm = AppComponentHolder.globalComponent.realmProvider()
        waitFor { realm.query<Exercise>().count().find() > 0 }
        val plan = details("65a000000000000000000001")
        assertEquals(true, plan.unlocked.value)

        // refreshPlan writes the plan; the wait ends once exactly one WorkoutPlan exists.
        plan.refreshPlan()
        waitFor { realm.query<WorkoutPlan>().count().find() == 1L }

        val stored = realm.query<WorkoutPlan>().find().single()
        assertEquals("Full Body Basics", stored.title)
        assertEquals(BsonObjectId("65a000000000000000000001"), stored.workoutPlanSpecId)
        assertEquals(listOf("Day A", "Day B"), stored.routineList.map { it.name })
        // Each routine exercise is written as translation key, set count and notes; notes without
        // a value read as null.
        assertEquals(
            listOf(
                listOf("exercise__squat:3:null", "exercise__bench_press:3:null", "exercise__dumbbell_row:3:null"),
                listOf("exercise__deadlift:3:null", "exercise__overhead_press:3:null", "exercise__pull_up:3:Use a band if needed")
            ),
            stored.routineList.map { routine ->
                routine.routineExerciseList.map { "${it.exercise?.translationKey}:${it.numSets}:${it.notes}" }
            }
        )
        // Every routine has the same placeholder type, so the set has a single element.
        assertEquals(setOf(PlaceholderType.BY_ROUTINE), stored.routineList.map { it.placeholderTypeEnum }.toSet())
    }

    @Test
    fun paidPlanShowsOnlyItsFreePreviewsOpenWhileUnpaid() {
        val plan = details("65a000000000000000000002")

        assertEquals(false, plan.unlocked.value)
        // Each item with its status as the screen keeps it: the first has none set, Lower body is
        // open as a free preview, and the rest are locked.
        assertEquals(
            listOf("Week 1:null", "Lower body:none", "Upper body:locked", "Pull day:locked"),
            plan.syveVikItems.value!!.map { "${it.title}:${it.status}" }
        )
    }

    @Test
    fun unlockOfAPaidPlanOpensTheUnlockScreenWhoseBuyEndsUnpaid() {
        // No entitlement is set in this test, so the user stays unpaid.
        val main = App.startMain()
        val nav = App.nav(main)
        nav.navigate(RootFragmentDirections.actionToWorkoutPlanDetails("65a000000000000000000002", "Strength Builder"))
        // The details screen loads asynchronously and the button may not exist yet; ?. lets the
        // wait keep polling while the view is missing.
        waitFor { main.findViewById<View>(R.id.unlock_button)?.isShown == true }

        main.findViewById<View>(R.id.unlock_button).performClick()
        waitFor { nav.currentDestination?.id == R.id.unlockWorkoutPlanFragment }
        // The unlock fragment is the navigation host's primary navigation fragment, so its view
        // model can be read directly.
        val unlock = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as UnlockWorkoutPlanFragment
        waitFor { unlock.viewModel.unlockSuccess.value != null }
        main.findViewById<View>(R.id.purchase_button).performClick()
        // Pumps the looper a few more times so the purchase attempt can finish before the checks.
        repeat(5) { waitFor { true } }

        assertEquals(R.id.unlockWorkoutPlanFragment, nav.currentDestination?.id)
        // The purchase ends with unlockSuccess false, and the screen stays on the unlock
        // destination.
        assertEquals(false, unlock.viewModel.unlockSuccess.value)
    }
}
