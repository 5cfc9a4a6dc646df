/*
 * Backs a screen that edits one workout plan. loadPlan fetches or creates the plan, and
 * publishPlan turns it into a title, notes and a list of Day entries held in LiveData for the UI.
 * Edits update the LiveData at once and then persist through the repository in viewModelScope
 * coroutines. The plan identity is kept in SavedStateHandle under "id". removeRoutine,
 * updateDescription and updateTitle all read it, so loadPlan must have stored it first.
 */
package app.workouts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import app.routine.RoutineService
import io.realm.kotlin.Realm
import kotlinx.coroutines.launch
import model.Day
import model.Exercise2
import model.ExerciseGroup
import sp.repcount.database.model.WorkoutPlan

class RoutineGroupViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    private val repository: WorkoutPlanRepository =
        ComponentProviders.globalComponentProvider().workoutPlanRepository()
    private val routineExerciseRepository: RoutineService =
        ComponentProviders.globalComponentProvider().routineService()
    private val logger: Realm =
        RealmUtils2.getDefaultRealm("RoutineGroupViewModel")
    private val groupsLiveData = MutableLiveData<List<Day>>()
    private val titleLiveData = MutableLiveData<String?>()
    private val subtitleLiveData = MutableLiveData<String?>()

    val subtitle: MutableLiveData<String?>
        get() = subtitleLiveData

    val groups: MutableLiveData<List<Day>>
        get() = groupsLiveData

    var plan: WorkoutPlan? = null

    /**
     * Reading this before any id has been stored throws, because of the non-null assertion.
     */
    var routineId: String
        set(newValue) = savedStateHandle.set("id", newValue)
        get() = savedStateHandle.get<String>("id")!!

    val title: MutableLiveData<String?>
        get() = titleLiveData

    /**
     * Each routine becomes a Day whose exercise groups come from the routine service's superset
     * grouping, with one ExerciseGroup per group. A null plan leaves all LiveData unchanged.
     */
    private fun publishPlan(plan: WorkoutPlan?) {
        if (plan != null) {
            this.titleLiveData.value = plan.title
            subtitleLiveData.value = plan.notes
            groupsLiveData.value = plan.routineList.map { routine ->
                Day(routine.identity, routine.name, routine.notes, routineExerciseRepository
                    .groupExercisesBySuperset(routine.identity, logger)
                    .map {
                        ExerciseGroup(it.map {
                            // Exercises without a linked definition are shown as "-"
                            val name = it.exercise?.displayName ?: "-"
                            Exercise2(name, emptyList(), null, null)
                        })
                    })
            }
        }
    }

    fun loadPlan(identity: String?) {
        viewModelScope.launch {
            if (identity != null) {
                // The identity must resolve to a stored plan; if it does not, the non-null
                // assertion fails inside the coroutine.
                plan = repository.findPlanByIdentity(identity, logger)!! as WorkoutPlan
                routineId = plan!!.identity
                publishPlan(plan)
            } else {
                // No identity given: start a new plan
                plan = repository.createWorkoutPlan(logger)
                routineId = plan!!.identity
                publishPlan(plan)
            }
        }
    }

    fun removeRoutine(routineIdentity: String) {
        viewModelScope.launch {
            repository.removeRoutine(routineIdentity, routineId, logger)
            // The plan is read back after removal so the published days reflect the store. If it
            // no longer resolves, nothing is republished.
            publishPlan(repository.findPlanByIdentity(routineId, logger) as WorkoutPlan?)
        }
    }

    fun updateDescription(text: String) {
        // The LiveData is set before the write is launched, so the screen shows the new text
        // immediately; updateTitle follows the same order.
        subtitleLiveData.value = text
        viewModelScope.launch {
            repository.setPlanNotes(text, routineId, logger)
        }
    }

    fun updateTitle(text: String) {
        titleLiveData.value = text
        viewModelScope.launch {
            repository.renamePlan(text, routineId, logger)
        }
    }
}
