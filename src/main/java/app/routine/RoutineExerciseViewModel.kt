/*
 * Drives the screen that edits one routine exercise, or several grouped together, inside a stored
 * routine. loadRoutine must run first: it fills routineExerciseRefs, preferring the copy in saved
 * state, and sets routineFlow, which the other methods read as lateinit properties. Each edit is
 * launched in viewModelScope and goes through routineService with this Realm. Edits that change
 * membership or order then store the new ref array through saveRoutineRefs and rebuild the screen
 * model with buildToolbar, which posts it to pendingState. state carries one-off actions, such as
 * Default after the last exercise is removed.
 */
package app.routine

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.config.SingleLiveEvent
import app.config.getString
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2.getDefaultRealm
import io.realm.kotlin.ext.asFlow
import io.realm.kotlin.notifications.ObjectChange
import database.extensions.findByIdentity
import database.extensions.toRoutineExerciseRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.Routine
import sp.repcount.database.model.ref.RoutineExerciseRef

class RoutineExerciseViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Live routine from Realm; value.obj holds the latest copy and is nullable, and most callers
     * return early when it is null.
     */
    private lateinit var routineFlow: StateFlow<ObjectChange<Routine>>
    /**
     * Ordered refs of the exercises being edited. This order sets the order of the screen sections
     * and the index math in moveExercises.
     */
    lateinit var routineExerciseRefs: Array<RoutineExerciseRef>

    private val routineActionSource = SingleLiveEvent<RoutineActivityAction>()
    private val routineService = ComponentProviders.globalComponentProvider().routineService()
    val realm = getDefaultRealm("RoutineExerciseViewModel")

    val state: LiveData<RoutineActivityAction> = routineActionSource
    val pendingState = MutableLiveData<RoutineExerciseViewState>()

    /**
     * Writes both the field and the saved-state key that loadRoutine reads back, so the ref list
     * survives the view model being recreated.
     */
    private fun saveRoutineRefs(refs: Array<RoutineExerciseRef>) {
        routineExerciseRefs = refs
        savedStateHandle["RoutineExercises"] = refs
    }

    fun replaceItems(list: List<RoutineExerciseRef>) {
        viewModelScope.launch {
            val routine = routineFlow.value.obj ?: return@launch

            // Refs whose id no longer matches an exercise in the routine are dropped before
            // reordering, but the full list is still saved below.
            val matchedItems = list.mapNotNull { routineItem2 ->
                routine.findByIdentity(routineItem2.routineExerciseId)
            }
            val changedExercises = routineService.reorderRoutineExercises(
                routine,
                matchedItems,
                realm
            )

            saveRoutineRefs(list.toTypedArray())

            buildToolbar(changedExercises)
        }
    }

    fun removeExercise(routineExerciseRef: RoutineExerciseRef) {
        viewModelScope.launch {
            val routine = routineFlow.value.obj ?: return@launch

            val newItems = routineExerciseRefs.toMutableList()
            // Removes only the first element equal to the given ref.
            newItems.remove(routineExerciseRef)
            val routineExercise = routine.findByIdentity(routineExerciseRef.routineExerciseId)
                ?: return@launch

            val changedExercises = routineService.removeRoutineExercise(routineExercise, realm)
            saveRoutineRefs(newItems.toTypedArray())

            // With no exercises left there is nothing to show, so the Default action is posted
            // instead of rebuilding the screen.
            if (newItems.isEmpty()) {
                routineActionSource.value = RoutineActivityAction.Default
            } else if (changedExercises != null) {
                buildToolbar(changedExercises)
            }
        }
    }

    /**
     * Loads the routine, restores the saved exercise references if present and builds the toolbar.
     */
    fun loadRoutine(routineId: String, exercises: Array<RoutineExerciseRef>) {
        viewModelScope.launch {
            // A saved list from a recreated view model takes priority over the passed-in
            // exercises.
            routineExerciseRefs =
                savedStateHandle["RoutineExercises"] ?: exercises

            // Requires a routine with this identity; the non-null assertion throws otherwise.
            val routine =
                realm.query(Routine::class, "identity == $0", routineId).first().find()!!

            // This stateIn overload suspends until the first emission, so routineFlow.value is
            // ready once this line returns.
            routineFlow = routine.asFlow()
                .stateIn(viewModelScope)

            buildToolbar(routine)
        }
    }

    private suspend fun buildToolbar(routine: Routine) {
        // Runs on the main thread because pendingState.value is set directly at the end.
        withContext(Dispatchers.Main) {
            val exercises = routineExerciseRefs.mapNotNull { exerciseItem ->
                routine.findByIdentity(exerciseItem.routineExerciseId)
            }
            // Any count other than one, including zero, uses the shared string instead of an
            // exercise name.
            val exerciseTitle =
                if (exercises.size == 1) exercises.firstOrNull()?.exercise?.displayName.orEmpty()
                else getString(R.string.super_set_toolbar__add_multiple)

            val exerciseItemList = mutableListOf<RoutineExerciseItem>()

            // Sets/Warmup fields
            val sets = exercises.firstOrNull()
                .let { if (it?.numSets != 0) it?.numSets?.toString() else null }
            val warmupSets = exercises.firstOrNull()?.numWarmupSets
                .takeUnless { it == 0 }
                ?.toString()

            exerciseItemList.add(RoutineExerciseItem.NumSetsItem(sets))
            exerciseItemList.add(RoutineExerciseItem.NumWarmupItem(warmupSets))


            // For two exercises the list is: sets, warmup, header, notes, header, notes, divider,
            // reorder, replace, delete.
            val hasMultiple = exercises.size > 1
            for (exercise in exercises) {
                if (hasMultiple) {
                    exerciseItemList.add(
                        RoutineExerciseItem.SectionHeaderItem(
                            exercise.exercise?.displayName,
                            exercise.identity
                        )
                    )
                }
                exerciseItemList.add(
                    RoutineExerciseItem.NotesItem(
                        exercise.notes,
                        exercise.toRoutineExerciseRef()
                    )
                )
            }

            if (hasMultiple) {
                exerciseItemList.add(RoutineExerciseItem.Divider)
                exerciseItemList.add(RoutineExerciseItem.ReorderItem)
            }

            exerciseItemList.add(RoutineExerciseItem.ReplaceItem)
            exerciseItemList.add(RoutineExerciseItem.DeleteItem)

            pendingState.value = RoutineExerciseViewState(
                name = exerciseTitle,
                sections = exerciseItemList
            )
        }
    }

    fun moveExercises(exercises: List<String>, targets: List<RoutineExerciseRef>) {
        viewModelScope.launch {
            val existingItems = routineExerciseRefs
            val firstId = targets.firstOrNull()
            // Finds the position of the first target in the current refs. If it is missing,
            // nothing is replaced.
            val firstIndex = existingItems.indexOfFirst { item ->
                item.routineExerciseId == firstId?.routineExerciseId
            }
            if (firstIndex == -1) return@launch

            val routine = routineFlow.value.obj ?: return@launch


            // Exercise ids with no stored Exercise are skipped.
            val realmObjects = exercises.mapNotNull { id ->
                realm.query(Exercise::class, "identity == $0", id).first().find()
            }

            val changedExercises = routineService.replaceExercises(
                routine,
                targets,
                realmObjects,
                realm
            )

            // first() requires replaceExercises to return at least one item.
            val changedRoutine = changedExercises.first().routine

            // replace the moved items, starting at the position of the first one, with the changed items
            val currentItems = routineExerciseRefs.toMutableList()

            // Removes targets.size refs at firstIndex, which treats the targets as a contiguous
            // run. Example: refs [A,B,C,D] with targets [B,C] leave [A,D], then the new [X,Y] go
            // in at 1, giving [A,X,Y,D].
            for (i in targets.indices) {
                currentItems.removeAt(firstIndex)
            }

            val updatedItems = changedExercises.map { exercise2 -> exercise2.toRoutineExerciseRef() }

            currentItems.addAll(firstIndex, updatedItems)

            saveRoutineRefs(currentItems.toTypedArray())

            buildToolbar(changedRoutine)
        }
    }

    /**
     * Stores the note only. No screen rebuild follows.
     */
    fun updateExerciseField(routineExerciseRef: RoutineExerciseRef, notes: String?) {
        viewModelScope.launch {
            val routine = routineFlow.value.obj!!
            val exercise = routine.findByIdentity(routineExerciseRef.routineExerciseId)!!

            routineService.setExerciseNote(exercise, notes, realm)
        }
    }

    /**
     * Parses value and writes it as the set count of every exercise in the current refs.
     */
    fun moveUp(value: String?) {
        viewModelScope.launch {
            val routine = routineFlow.value.obj ?: return@launch
            val exercises = routineExerciseRefs.mapNotNull { exerciseItem ->
                routine.findByIdentity(exerciseItem.routineExerciseId)
            }
            routineService.setExerciseSets(
                exercises,
                value.toIntOrZero(),
                routine,
                realm
            )
        }
    }

    /**
     * Parses value and writes it as the rep count of every exercise in the current refs.
     */
    fun moveDown(value: String?) {
        viewModelScope.launch {
            val routine = routineFlow.value.obj ?: return@launch
            val exercises = routineExerciseRefs.mapNotNull { exerciseItem ->
                routine.findByIdentity(exerciseItem.routineExerciseId)
            }
            routineService.setExerciseReps(
                exercises,
                value.toIntOrZero(),
                routine,
                realm
            )
        }
    }

    /**
     * Null, empty or non-numeric text gives 0. For example, "12" gives 12, while "abc" and " 5"
     * give 0, since toInt does not trim.
     */
    private fun String?.toIntOrZero(): Int {
        return when {
            this == null -> 0
            this.isEmpty() -> 0
            else -> try {
                this.toInt()
            } catch (e: NumberFormatException) {
                0
            }
        }
    }

    companion object {
        const val MAX_ROUTINE_ITEMS = 8
    }
}
