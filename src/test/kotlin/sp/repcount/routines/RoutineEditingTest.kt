/*
 * Robolectric tests that call the routine service and a plan view model directly, then check what
 * the app's realm from the global component holds. The first test builds a routine, gives it a
 * superset, copies it under a new name and deletes the original, then checks that only the copy is
 * listed and that it has the same exercises. The second creates a plan through the view model and
 * checks that its edited title and description reach the stored WorkoutPlan.
 */
package sp.repcount.routines

import androidx.lifecycle.SavedStateHandle
import app.di2.AppComponentHolder
import app.workouts.RoutineGroupViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.Routine
import sp.repcount.database.model.WorkoutPlan
import sp.repcount.host.App

@RunWith(RobolectricTestRunner::class)
class RoutineEditingTest {
    private val component = AppComponentHolder.globalComponent
    private val realm = component.realmProvider()
    private val routines = component.routineService()

    /**
     * Gives each entry a compact form, name:sets:inSuperset, so order, set counts and superset
     * membership can be compared as one list of strings.
     */
    private fun Routine.shown() = routineExerciseList.map { "${it.exercise?.name}:${it.numSets}:${it.supersetId != null}" }

    @Test
    fun routineCreatedWithASupersetIsCopiedUnderANewNameAndTheOriginalDeleted() {
        val (squat, lunge, curl) = realm.writeBlocking {
            listOf("Squat", "Lunge", "Curl").map { copyToRealm(Exercise().apply { name = it }).identity }
        }
        val copy = runBlocking {
            val routine = routines.createRoutine(realm, null)
            routines.renameRoutine(routine, "Legs", realm)
            // The asserts show that exercises passed together end up sharing a supersetId, while
            // one passed alone has none. Each one has 1 set.
            routines.filterExercisesByIdentity(listOf(squat, lunge), routine, realm)
            routines.filterExercisesByIdentity(listOf(curl), routine, realm)
            // single() also checks that exactly one routine exists before the copy.
            val copy = routines.copyRoutine(realm.query(Routine::class).find().single(), "Legs(Copy)", realm)
            routines.deleteRoutine(realm.query(Routine::class, "name == $0", "Legs").find().single(), realm)
            copy
        }

        // The original can still be queried, so deletion marks it removed rather than dropping it.
        val original = realm.query(Routine::class, "name == $0", "Legs").find().single()
        assertEquals(true, original.removed)
        // queryAllRoutines leaves out the removed original, so the copy must be the only routine
        // it returns.
        val listed = component.routineQueries().queryAllRoutines(realm).single()
        assertEquals(copy.fetchRoutine(realm)?.identity, listed.identity)
        assertNotEquals(original.identity, listed.identity)
        assertEquals("Legs(Copy)", listed.name)
        assertNull(listed.translationKey)
        assertEquals(listOf("Squat:1:true", "Lunge:1:true", "Curl:1:false"), listed.shown())
        assertEquals(original.shown(), listed.shown())
        // The first two entries came from the two-exercise call and must share one supersetId.
        val (a, b, _) = listed.routineExerciseList
        assertEquals(a.supersetId, b.supersetId)
    }

    @Test
    fun newMultiDayPlanIsCreatedThenRenamedAndDescribed() {
        val plan = RoutineGroupViewModel(SavedStateHandle())
        plan.loadPlan(null)
        App.settle()
        plan.updateTitle("Push Pull")
        plan.updateDescription("Three days")
        App.settle()

        val stored = realm.query(WorkoutPlan::class).find().single()
        // routineId matches the stored plan, so loadPlan(null) created the plan that the updates
        // then edited.
        assertEquals(plan.routineId, stored.identity)
        assertEquals(listOf("Push Pull", "Three days"), listOf(stored.title, stored.notes))
    }
}
