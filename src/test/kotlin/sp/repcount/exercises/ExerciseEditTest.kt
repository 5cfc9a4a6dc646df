/*
 * Drives ExerciseEditViewModel as the app builds it, through ViewModelFactory, and reads its
 * LiveData outcomes. One test checks that a nameless exercise is refused and a named one is stored
 * in its category with its type. The other checks that closing a stored, unchanged exercise
 * cancels silently, while closing after a rename asks first. Saving finishes asynchronously, so
 * waitFor polls until resultEvents has a value.
 */
package sp.repcount.exercises

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di2.AppComponentHolder
import app.di2.ViewModelFactory
import app.exercise.edit.ExerciseEditViewModel
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sp.repcount.R
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.ExerciseType
import sp.repcount.host.App.waitFor

@RunWith(RobolectricTestRunner::class)
class ExerciseEditTest {
    private val component = AppComponentHolder.globalComponent
    private val realm = component.realmProvider()

    /**
     * A new activity per call gives a new ViewModelStore, so each form is a fresh view model.
     */
    private fun form(): ExerciseEditViewModel {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return ViewModelProvider(screen, ViewModelFactory(component, screen))[ExerciseEditViewModel::class.java]
    }

    @Test
    fun anExerciseAddedInTheFormIsStoredInItsCategoryWithItsTypeOnceItHasAName() {
        val legs = realm.writeBlocking { copyToRealm(ExerciseCategory().apply { name = "Legs" }).identity }
        val form = form()
        form.initNewExercise(legs, "")
        form.setExerciseType(ExerciseType.BODYWEIGHT_ONLY)
        form.saveExercise()
        // Checked without waiting: the missing name is reported before saveExercise returns.
        assertEquals(R.string.exercise__name_needed, form.validationErrors.value)

        form.setExerciseName("Box jumps")
        form.saveExercise()
        waitFor { form.resultEvents.value != null }
        assertEquals(ExerciseEditViewModel.RESULT_SAVED, form.resultEvents.value!!.resultCode)
        val stored = realm.query<ExerciseCategory>("identity == $0", legs).find().single().exerciseList.single()
        assertEquals("Box jumps" to ExerciseType.BODYWEIGHT_ONLY.type, stored.name to stored.exerciseType)
    }

    @Test
    fun closingAStoredExerciseAsksToSaveOnlyAfterAChange() {
        val legs = realm.writeBlocking { copyToRealm(ExerciseCategory().apply { name = "Legs" }).identity }
        val form = form()
        form.initNewExercise(legs, "Squat")
        form.saveExercise()
        waitFor { form.resultEvents.value != null }
        // The identity of the stored Squat, used to load it into a second form.
        val squat = form.getIdentity()!!

        val edit = form()
        var asked = 0
        // Counts each value that dialogEvents delivers from here on.
        edit.dialogEvents.observeForever(Observer<Int?> { asked++ })
        edit.loadExercise(squat)
        edit.onClose()
        // Closing without a change ends with RESULT_CANCELED and shows no dialog.
        assertEquals(Activity.RESULT_CANCELED to 0, edit.resultEvents.value!!.resultCode to asked)

        edit.setExerciseName("Back squat")
        edit.onClose()
        assertEquals(1, asked)
    }
}
