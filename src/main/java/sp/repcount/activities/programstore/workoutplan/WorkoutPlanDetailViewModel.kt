/*
 * Loads one store workout plan by id, publishes it and a summary of it, and combines it with the
 * plan's unlock state to build a list of header rows and workout rows. open() starts a coroutine
 * that follows the plan's Realm object as a flow. It writes each version of the plan to
 * workoutPlan, then switches to observing the premium state for that version and writes the result
 * to unlocked. Both LiveData feed syveVikItems through rebuildItems. Only the first call to open
 * has any effect, and refreshPlan does nothing until open has stored an id.
 */
package sp.repcount.activities.programstore.workoutplan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.config.getString
import app.di2.ComponentProviders
import app.realm.facade.ExerciseStore
import app.realm.facade.RealmUtils2
import io.realm.kotlin.Realm
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.mongodb.kbson.BsonObjectId
import sp.repcount.R
import sp.repcount.services.programstore.modeldefinitions.StoreWorkoutPlan
import app.store.PlanPurchaseManager
import app.store.ProgramStoreDao
import workoutdetail.LockState
import workoutdetail.WorkoutPlanSummary

class WorkoutPlanDetailViewModel(application: Application) : AndroidViewModel(application) {

    val syveVikItems = MediatorLiveData<List<WorkoutDetailWorkoutItemData>>()
    private var workoutPlanId: BsonObjectId? = null

    private val loading = MutableLiveData<Boolean>()
    val unlocked = MutableLiveData<Boolean>()
    private val repository: ProgramStoreDao =
        ComponentProviders.globalComponentProvider().programStoreDao
    private val planItemsProvider: PlanPurchaseManager =
        ComponentProviders.globalComponentProvider().planPurchaseManager
    private var workoutPlan = MutableLiveData<StoreWorkoutPlan>()
    /**
     * Recomputed whenever workoutPlan changes.
     */
    val summary = workoutPlan.map { PlanSummaryMapper.toSummary(it) }
    private val realm = RealmUtils2.getDefaultRealm("WorkoutPlanDetail")
    private val storeRealm = ExerciseStore.instance.getRealmConfig()?.let { Realm.open(it) }

    private fun rebuildItems() {
        // Rows are built only once both the unlock state and the plan have a value, so the first
        // emission from just one of these sources produces no list.
        if (unlocked.value == null || workoutPlan.value == null)
            return

        loading.postValue(false)
        val workoutPlanValue = workoutPlan.value ?: return

        val items = arrayListOf<WorkoutDetailWorkoutItemData>()
        // Headers are identified by block index and workouts by their hex id. For example, two
        // blocks with three workouts each give eight rows: "syveVikId0", three workouts,
        // "syveVikId1", three workouts.
        workoutPlanValue.blocks.forEachIndexed { index, block ->

            //each block gets a header followed by its workouts
            items += WorkoutDetailWorkoutItemData(
                id = "syveVikId$index",
                type = WorkoutDetailWorkoutItemData.getTypeHeader(),
                subtitle = workoutPlanValue.shortDescription,
                status = null,
                title = block.title
                    ?: getString(R.string.common__workouts)
            )

            items += block.workouts.map {
                //the item is locked unless the workout plan is unlocked or the workout is a free preview
                val lockState =
                    if (unlocked.value == true || it.freepreview == true) LockState.none else LockState.locked
                WorkoutDetailWorkoutItemData(
                    id = it.workoutId!!.toHexString(),
                    title = it.title ?: "",
                    status = lockState,
                    subtitle = null,
                    type = WorkoutDetailWorkoutItemData.getTypeItem()
                )
            }
        }

        syveVikItems.value = items
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the store Realm that was opened when this object was constructed.
        RealmUtils2.closeQuietly(storeRealm, "WorkoutPlanDetail")
    }

    fun refreshPlan() {
        // Copies the plan to local storage on viewModelScope, so the copy is cancelled when the
        // ViewModel is cleared.
        workoutPlanId?.let { workoutPlanId ->
            viewModelScope.launch {
                repository.copyPlanToLocal(workoutPlanId, storeRealm)
            }
        }
    }

    fun open(workoutPlanId: BsonObjectId) {
        // Besides avoiding a second collector, this guard matters because calling addSource again
        // on the same LiveData with a new observer lambda throws IllegalArgumentException.
        if (this.workoutPlanId != null)
            return
        this.workoutPlanId = workoutPlanId
        viewModelScope.launch {
            // If no plan is found, nothing is collected and both LiveData stay empty, so no rows
            // are ever built.
            repository.findWorkoutPlan(this@WorkoutPlanDetailViewModel.workoutPlanId!!, storeRealm)
                ?.asFlow()
                ?.transformLatest { workoutPlan ->
                    //publish the latest version of the plan to the observers
                    this@WorkoutPlanDetailViewModel.workoutPlan.value = workoutPlan.obj!!
                    //then follow the unlocked state of this workout plan
                    emitAll(planItemsProvider.observePremium(workoutPlan.obj as StoreWorkoutPlan))
                }?.collectLatest {
                    // Because of transformLatest, the premium observation of an older plan version
                    // is cancelled when a newer version arrives, so unlocked follows only the
                    // current version.
                    unlocked.value = it
                }
        }
        // A change in either source rebuilds the entire list rather than patching individual rows.
        syveVikItems.addSource(unlocked) {
            rebuildItems()
        }
        syveVikItems.addSource(workoutPlan) {
            rebuildItems()
        }
    }

    /**
     * Missing texts become empty strings, while imageUrl is passed through unchanged.
     */
    private object PlanSummaryMapper {
        fun toSummary(plan: StoreWorkoutPlan) = WorkoutPlanSummary(
            imageUrl = plan.imageUrl,
            title = plan.title ?: "",
            shortDescription = plan.shortDescription ?: "",
            longDescription = plan.longDescription ?: ""
        )
    }
}
