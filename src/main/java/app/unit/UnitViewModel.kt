/*
 * Exposes the profile's weight unit, and whether any set allows re-adjusting it, as LiveData
 * backed by live Realm query flows. Saving a unit and resetting set data are delegated to
 * ProfileRepairer.
 */
package app.unit

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.map
import app.workout.exercise.ProfileLoader
import app.realm.facade.RealmUtils2
import sp.repcount.database.model.Profile
import sp.repcount.database.model.WorkoutSet
import units.WeightUnit

class UnitViewModel(val unitModel: ProfileRepairer) : ViewModel() {

    private val database = RealmUtils2.getDefaultRealm("UnitViewModel")

    /**
     * Whether we have any sets where the user can re-adjust the profile unit and get the numbers.
     */
    val canResetUnit: LiveData<Boolean> = database.query(WorkoutSet::class, "canResetWeightUnit = true")
        .find()
        .asFlow()
        .map { it.list.isNotEmpty() }
        .asLiveData()

    /**
     * Emits null while no profile exists, since the first-object flow then carries no object.
     */
    val profileUnit: LiveData<WeightUnit?> = database.query(Profile::class).first().asFlow()
        .map { it.obj?.weightUnit }
        .asLiveData()

    /**
     * Loads the profile, then resolves its latest copy inside the write transaction; returns null
     * if that copy is not found.
     */
    suspend fun updateProfileUnit(): Unit? {
        val loader = ProfileLoader.loadProfile(database)
        return database.write {
            findLatest(loader)?.let {
                unitModel.resetSetData(it, this)
            }
        }
    }

    suspend fun saveUnit(weightUnit: WeightUnit?) {
        unitModel.saveProfile(weightUnit, database)
    }
}
