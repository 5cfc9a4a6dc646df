/*
 * Groups a routine's exercises by superset into reorder items labelled with slash-joined exercise
 * names. On save, it flattens the reordered groups back into one exercise list and hands it to the
 * service to replace the routine's exercises. loadRoutine must run before either reorderData or
 * saveReorder is used, because both rely on lateinit state it sets.
 */
package reorder

import adapters.ReorderData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.realm.facade.RealmUtils2
import app.routine.RoutineService
import database.extensions.groupBySuperset
import kotlinx.coroutines.launch
import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.ref.RoutineRef

class RoutineReorderExercisesViewModel(val model: RoutineService, private val savedStateHandle: SavedStateHandle) :
    ViewModel() {
    private lateinit var routine: Routine
    val realm = RealmUtils2.getDefaultRealm("RoutineReorderExercises")

    lateinit var reorderData: List<ReorderData>

    fun loadRoutine(routineRef: RoutineRef) {
        // Throws if the reference resolves to no routine.
        routine = routineRef.fetchRoutine(realm)!!
        reorderData = routine.groupBySuperset()
            .map { ReorderData(it.joinToString("/") { item -> item.exercise?.displayName ?: "" }, it) }
    }

    fun saveReorder(items: ArrayList<ReorderData>) {
        viewModelScope.launch {
            val exercises = ArrayList<RoutineExercise>()
            items.forEach {
                // Each item holds a whole superset group, so both the group order and the order
                // inside each group are kept.
                val list = it.data as List<RoutineExercise>
                exercises.addAll(list)
            }
            model.replaceRoutineExercises(routine, exercises, realm)
        }
    }
}
