/*
 * Keeps the routines screen's list up to date. Two Realm query flows, started once from onResume,
 * fill separate plan and routine LiveData. A MediatorLiveData joins them into one list with a
 * header before each group. Edit actions run in viewModelScope against the single Realm opened
 * when the view model is created, through the repository and service from the global component
 * provider.
 */
package app.routines

import app.config.getString
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import io.realm.kotlin.Realm
import logging.Logger
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import sp.repcount.R
import sp.repcount.database.model.WorkoutPlan
import sp.repcount.database.model.ref.RoutineRef

class RoutinesRootViewModel(application: Application) : AndroidViewModel(application) {

    private val routinesLiveData = MutableLiveData<List<RoutinesRootAdapterItem>>()

    val plansLiveData = MutableLiveData<List<RoutinesRootAdapterItem>>()

    private val workoutPlanRepository = ComponentProviders.globalComponentProvider().workoutPlanRepository()

    private val routineService = ComponentProviders.globalComponentProvider().routineService()

    private val routineQueries = ComponentProviders.globalComponentProvider().routineQueries()

    private var loaded = false

    /**
     * Opened once at construction and passed to every query and write below.
     */
    val realm: Realm = RealmUtils2.getDefaultRealm("RoutineRoot")

    /**
     * Either source changing triggers a full rebuild, so items always reflects the latest value of
     * both lists.
     */
    val items = MediatorLiveData<List<RoutinesRootAdapterItem>>().apply {
        addSource(routinesLiveData) {
            buildItems()
        }

        addSource(plansLiveData) {
            buildItems()
        }
    }

    private fun buildItems() {
        val items = mutableListOf<RoutinesRootAdapterItem>()

        // Nothing is emitted until both queries have produced a value. For example, if routines
        // arrive first, no list appears until the first plan result arrives.
        if (plansLiveData.value == null || routinesLiveData.value == null) {
            // The log line is skipped when no logger is registered.
            if (Logger.loggerCount != 0) {
                Logger.log("Wait for both routines and routine group queries to finish")
            }
        } else {

            // Header items use the label as both id and title. Their type 3 makes the adapter show
            // them as headers.
            items.add(RoutinesRootAdapterItem(RoutinesRootAdapter.TYPE_SECTION, "Plans", "Plans"))
            plansLiveData.value?.let {
                items.addAll(it)
            }
            items.add(RoutinesRootAdapterItem(RoutinesRootAdapter.TYPE_SECTION, "Workouts", "Workouts"))
            routinesLiveData.value?.let {
                items.addAll(it)
            }

            // The local list shadows the property, so this.items is needed to reach the
            // MediatorLiveData.
            this.items.value = items
        }
    }

    /**
     * Runs as a fire-and-forget coroutine: callers get no result or completion signal.
     */
    fun addRoutineToWorkoutPlan(routineId: String, workoutPlanId: String) {
        viewModelScope.launch {
            workoutPlanRepository.addRoutineCopy(routineId, workoutPlanId, realm)
        }
    }

    fun saveRoutine(routineRef: RoutineRef) {
        viewModelScope.launch {
            // A ref that no longer resolves is skipped, so nothing is deleted.
            val routine = routineRef.fetchRoutine(realm) ?: return@launch
            routineService.deleteRoutine(routine, realm)
            // Rebuilds from the current LiveData values. The query flows push their own updates
            // when the data changes.
            buildItems()
        }
    }

    fun deleteWorkoutPlan(planId: String) {
        viewModelScope.launch {
            workoutPlanRepository.markPlanResetState(planId, realm)
            buildItems()
        }
    }

    fun removeRoutineFromWorkoutPlan(routineId: String, workoutPlanId: String) {
        viewModelScope.launch {
            workoutPlanRepository.appendRoutine(routineId, workoutPlanId, realm)
        }
    }

    /**
     * Starts following the active routines and plans; both lists update whenever they change.
     */
    fun onResume() {
        // The flag guarantees one collector per query for the view model's lifetime. It is never
        // reset, so later onResume calls do nothing.
        if (loaded) return
        loaded = true
        viewModelScope.launch {
            routineQueries.queryAllRoutines(realm).asFlow().collect { change ->
                routinesLiveData.value = change.list.map {
                    // Routines without a name get the unnamed string resource as title, so type 2
                    // items always carry a non-null title.
                    RoutinesRootAdapterItem(RoutinesRootAdapter.TYPE_BUTTON_2, it.identity, it.name ?: getString(R.string.routine__unnamed))
                }
            }
        }
        viewModelScope.launch {
            // Only plans not flagged as removed are listed. Their title is passed through and may
            // be null.
            realm.query(WorkoutPlan::class, "removed == false").find().asFlow().collect { change ->
                plansLiveData.value = change.list.map {
                    RoutinesRootAdapterItem(RoutinesRootAdapter.TYPE_BUTTON_1, it.identity, it.title)
                }
            }
        }
    }
}
