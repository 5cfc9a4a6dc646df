/*
 * Keeps a routine id and an ordered array of exercise references in the saved-state handle so they
 * can be restored after process recreation. It exposes them as reorder items and stores a new
 * order on save. The private array and the exposed LiveData share one key, so saving a new order
 * also notifies observers.
 */
package reorder

import adapters.ReorderData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.realm.facade.RealmUtils2
import sp.repcount.database.model.ref.RoutineExerciseRef

class WorkoutPlanDetailViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    private val realm = RealmUtils2.getDefaultRealm("WorkoutPlanDetail")
    private var routineId: String? = savedStateHandle["RoutineId"]
    private var exercises: Array<RoutineExerciseRef> = savedStateHandle["RoutineExerciseRef"] ?: arrayOf()

    val exercisesLiveData: MutableLiveData<Array<RoutineExerciseRef>?> =
        savedStateHandle.getLiveData("RoutineExerciseRef")

    fun initPlan(routineId: String, exercises: Array<RoutineExerciseRef>) {
        // Only the first call takes effect; once an id is stored, including one restored from
        // saved state, later calls are ignored.
        if (this.routineId == null) {
            this.routineId = routineId
            savedStateHandle["RoutineId"] = routineId
            this.exercises = exercises
            savedStateHandle["RoutineExerciseRef"] = exercises
        }
    }

    val exerciseItems: List<ReorderData>
        get() = exercises.map { ReorderData(it.exerciseName, it) }.toList()

    fun saveExerciseOrder(items: List<ReorderData>) {
        // Item data must be RoutineExerciseRef, otherwise the cast throws.
        val ordered = items.map { it.data as RoutineExerciseRef }.toTypedArray()
        exercises = ordered
        savedStateHandle["RoutineExerciseRef"] = ordered
    }

    companion object
}
