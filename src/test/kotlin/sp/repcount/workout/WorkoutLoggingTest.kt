package sp.repcount.workout

import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.di2.AppComponentHolder
import app.di2.ViewModelFactory
import app.workout.WorkoutViewModel
import app.workout.items2.WeightedSetItem
import database.extensions.toSetSummary
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetType
import sp.repcount.database.model.Workout
import units.WeightUnit

@RunWith(RobolectricTestRunner::class)
class WorkoutLoggingTest {
    private val component = AppComponentHolder.globalComponent
    private val realm = component.realmProvider()

    private fun waitFor(done: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun setAddedOnTheWorkoutScreenStoresItsWeightRepsAndWarmUpTag() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // the framework's clock reads today
        val benchId = realm.writeBlocking {
            copyToRealm(Exercise().apply { name = "Bench"; exerciseType = ExerciseType.STRENGTH.type }).identity
        }
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val workout = ViewModelProvider(screen, ViewModelFactory(component, screen))[WorkoutViewModel::class.java]
        workout.setup(null, null, null, true, null)
        waitFor { workout.controlsState.value != null }
        workout.addExercises(listOf(benchId))
        waitFor { workout.sections.value?.size == 1 }
        workout.addSet(workout.sections.value!!.single().addSetDataItem)
        fun rows() = workout.sections.value!!.single().setItems.filterIsInstance<WeightedSetItem>()
        waitFor { rows().size == 2 }
        val (first, second) = rows()
        workout.updateSetValue("82,5", second)
        workout.updateSetReps("5", second)
        workout.updateWeightWithTag(SetType.WARM_UP, first.setData.toSetSummary(), first.sectionId)
        waitFor { rows().first().setData.dataTag == SetType.WARM_UP }

        val stored = realm.query<Workout>("identity == $0", workout.workoutId.value).find().single()
        val sets = stored.workoutSetList.single().setDataList
        assertEquals(listOf(SetType.WARM_UP, SetType.NORMAL), sets.map { it.dataTag })
        assertEquals(listOf(null, 82.5f), sets.map { it.weight })
        assertEquals(listOf(null, 5), sets.map { it.reps })
        assertEquals(WeightUnit.Kg, sets[1].weightUnitType)
        // the warm-up set is left out of the numbering
        assertEquals(listOf("", "1"), rows().map { it.tagLabel })
        // the open workout is the one in progress, with a reminder to finish it
        assertEquals(stored.identity, component.preferences.workoutInProgress)
        val reminder = WorkManager.getInstance(screen).getWorkInfosForUniqueWork("finishReminder").get()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminder.map { it.state })
    }
}
