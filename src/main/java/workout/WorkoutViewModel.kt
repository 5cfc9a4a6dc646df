/*
 * Reorders a workout's sets. setWorkoutRef must be called first, because reorderSets reads the
 * lateinit workoutRef and throws otherwise. Each reorder reloads the workout from Realm and saves
 * the new list through WorkoutEditor inside viewModelScope.
 */
package workout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.workout.WorkoutEditor
import io.realm.kotlin.Realm
import database.extensions.findSetByIdentity
import kotlinx.coroutines.launch
import sp.repcount.database.model.ref.WorkoutRef
import sp.repcount.database.model.ref.WorkoutSetRef

class WorkoutViewModel(
    val realm: Realm,
    val model: WorkoutEditor
) : ViewModel() {

    private lateinit var workoutRef: WorkoutRef

    fun setWorkoutRef(workoutId: WorkoutRef) {
        workoutRef = workoutId
    }

    fun reorderSets(newOrder: List<WorkoutSetRef>) {
        // Locate workout
        val workout = workoutRef.fetchWorkout(realm) ?: return
        // Prepare new order
        val setsMap = workout.workoutSetList.toMutableList()
        val setsIds = newOrder.map { it.workoutSetId }
        // Find first index of the sets being reordered
        val insertIndex = setsMap.indexOfFirst { it.identity in setsIds }
        // None of the given sets are in this workout, so nothing is saved.
        if (insertIndex < 0) return
        // insertIndex stays valid after removal because every removed set sat at or after it.
        setsMap.removeAll { it.identity in setsIds }
        // Ids not found in the workout are dropped, so the saved list can be shorter than before.
        val newSets = newOrder.mapNotNull { ds ->
            workout.findSetByIdentity(ds.workoutSetId)
        }
        setsMap.addAll(insertIndex, newSets)
        viewModelScope.launch {
            model.editWorkout(workout, setsMap, realm)
        }
    }
}
