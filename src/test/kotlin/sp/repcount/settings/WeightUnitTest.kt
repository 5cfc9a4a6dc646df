/*
 * Checks that switching the profile's weight unit from kilograms to pounds converts a set stored
 * with its own unit and keeps the number of a set stored without one, as the workout screen shows
 * them. The helper shown rebuilds the workout section from the database on each call, so every
 * assertion reads the stored state left by the write before it. The unit view model is reached
 * through a bare activity, and the second step undoes the switch.
 */
package sp.repcount.settings

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.di2.AppComponentHolder
import app.di2.ViewModelFactory
import app.unit.UnitViewModel
import app.workout.WorkoutSetGroup
import app.workout.items2.WeightedSetItem
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.Profile
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import units.WeightUnit

@RunWith(RobolectricTestRunner::class)
class WeightUnitTest {
    private val component = AppComponentHolder.globalComponent
    private val realm = component.realmProvider()

    // weight field and its label as the workout screen shows each set
    private fun shown(): List<String> {
        // single() requires exactly one workout in the database, which is why the test writes only
        // one.
        val workout = realm.query<Workout>().find().single()
        val group = WorkoutSetGroup(workout, workout.workoutSetList, listOf(null))
        return component.workoutSectionMapper().createWorkoutSetSection(group, true, realm, "s").setItems
            .filterIsInstance<WeightedSetItem>().map { "${it.weight} ${it.weightLabel}" }
    }

    @Test
    fun switchingToPoundsConvertsSetsEnteredInKgAndStampsSetsWithoutAUnit() {
        realm.writeBlocking {
            copyToRealm(Profile().apply { weightUnit = WeightUnit.Kg })
            val bench = copyToRealm(Exercise().apply { name = "Bench"; exerciseType = ExerciseType.STRENGTH.type })
            copyToRealm(Workout().apply {
                workoutSetList.add(WorkoutSet().apply {
                    exercise = bench
                    setDataList.add(SetData().apply { weight = 100f; reps = 5; weightUnitType = WeightUnit.Kg })
                    setDataList.add(SetData().apply { weight = 45f; reps = 5 })
                })
            })
        }
        assertEquals(listOf("100 Kg", "45 Kg"), shown())

        // A bare FragmentActivity serves as the ViewModelStoreOwner, so UnitViewModel can be built
        // by ViewModelFactory with the shared component.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val units = ViewModelProvider(screen, ViewModelFactory(component, screen))[UnitViewModel::class.java]
        // runBlocking waits for the suspending save before the section is rebuilt. 100 kg times
        // about 2.2046 gives the 220.46 shown, while the unstamped 45 keeps its number and takes
        // the new label.
        runBlocking { units.saveUnit(WeightUnit.Lbs) }
        assertEquals(listOf("220.46 Lbs", "45 Lbs"), shown())

        // undoing the switch takes the unit off the stamped set
        runBlocking { units.updateProfileUnit() }
        // setDataList[1] is the set written without a unit, the 45 one.
        assertEquals(null, realm.query<Workout>().find().single().workoutSetList.single().setDataList[1].weightUnitType)
        assertEquals(null, realm.query<Profile>().find().single().weightUnit)
    }
}
