/*
 * Runs each UI edit as a coroutine on its own scope, so every handler returns immediately and the
 * repository work happens on the injected dispatcher. Most handlers follow the same order: they
 * skip a null item, update the displayed item from the raw text, then parse that text into a
 * number or null and pass it to the repository along with the database. The set and workout
 * handlers pass the repository's returned sets to getFreshSectionSets together with the section
 * id. saveWorkout relies on lastFetchWorkout holding a workout.
 */
package app.workout

import app.config.StringUtils
import app.config.WorkoutSetUtils
import app.workout.items.AddSetDataItem
import app.workout.items2.CardioSetItem
import app.workout.items2.SetItem
import app.workout.items2.WeightedSetItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import sp.repcount.database.model.ref.WorkoutSetRef
import storage.Database

/**
 * Routes set and workout edits from the UI to [WorkoutRepository].
 */
class WorkoutViewModel(
    private val repository: WorkoutRepository,
    private val database: Database,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * SupervisorJob keeps a failure in one launched edit from cancelling the scope or any other
     * edit in progress.
     */
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)

    /**
     * Read through getCurrentWorkout; while it is null, saveWorkout leaves the sets unchanged.
     */
    private var lastFetchWorkout: Workout? = null

    // region Workout Logic — Set/Rep Handlers
    fun moveSetTo(
        workoutSetRef: WorkoutSetRef,
        position: String?,
        sectionId: String?
    ) {
        scope.launch {
            // The !! throws if the reference resolves to no set, which ends only this coroutine.
            val workoutSet = workoutSetRef.fetchWorkoutSet(database)!!
            val updated = repository.updateSetNotes(workoutSet, position, database)
            // Collects the sets that share the updated set's reference, so the whole group is
            // refreshed for the target section.
            val sets = WorkoutSetUtils.getSameRefSets(updated)
            getFreshSectionSets(sets, sectionId)
        }
    }

    fun saveWorkoutSets(
        workout: Workout,
        sets: List<WorkoutSet>
    ) {
        scope.launch {
            repository.addExercisesToWorkout(workout, sets, database)
        }
    }

    fun saveWorkout(addSetDataItem: AddSetDataItem) {
        scope.launch {
            // Both lists come from the same group and are handed to replaceWorkoutSets together,
            // so new and old sets stay paired.
            val newSets = addSetDataItem.workoutSetGroup.newSets
            val oldSets = addSetDataItem.workoutSetGroup.oldSets
            val currentWorkout = getCurrentWorkout()
            if (currentWorkout != null) {
                val updated = repository.replaceWorkoutSets(currentWorkout, newSets, oldSets, database)
                getFreshSectionSets(updated, addSetDataItem.sectionId)
            }
        }
    }

    /**
     * Returns the workout currently being edited, if any.
     */
    private fun getCurrentWorkout(): Workout? {
        return lastFetchWorkout
    }

    // region Reps and Weights
    fun saveWeight(item: CardioSetItem?, text: String) {
        scope.launch {
            val weightItem = item ?: return@launch
            val cardioSet = weightItem.set
            weightItem.setDistance(text)

            // Replacing the comma lets decimal-comma input such as "12,5" parse as 12.5, and text
            // that cannot be parsed is stored as a null weight.
            val newWeight = text.replace(',', '.').toFloatOrNull()
            repository.setSetWeight(cardioSet, newWeight, database)
        }
    }

    fun saveReps(item: CardioSetItem?, text: String) {
        scope.launch {
            val weightItem = item ?: return@launch
            val cardioSet = weightItem.set
            weightItem.setKcal(text)

            // Empty or non-numeric text becomes null, and that null is passed on as the rep value.
            val newWeight = text.toIntOrNull()
            repository.updateSetReps(cardioSet, newWeight, database)
        }
    }

    fun saveDuration(item: CardioSetItem?, minutes: String?) {
        scope.launch {
            val weightItem = item ?: return@launch
            weightItem.setMinutes(minutes)
            val duration = weightItem.set

            // Seconds come from the item while minutes come from the new text; for example,
            // minutes "3" with seconds "15" gives 3 * 60 + 15 = 195, and any missing or
            // non-numeric part counts as 0.
            val existingSeconds = weightItem.seconds?.toLongOrNull() ?: 0L
            val minutesValue = minutes?.toLongOrNull() ?: 0L
            val totalSeconds = minutesValue * 60 + existingSeconds
            repository.setSetDuration(duration, totalSeconds, database)
        }
    }

    fun saveNote(item: SetItem?, note: String) {
        scope.launch {
            val setItem = item ?: return@launch
            val workoutSet = setItem.set
            setItem.setNotes(note)

            // A blank note is stored as null rather than as blank text.
            val cleanNote = note.takeIf { !StringUtils.isNullOrBlank(it) }
            repository.updateSetComment(workoutSet, cleanNote, database)
        }
    }

    fun saveRepCount(item: WeightedSetItem?, text: String?) {
        scope.launch {
            val weightItem = item ?: return@launch
            val setItem = weightItem.set
            weightItem.setRepsValue(text)
            val reps = text?.toIntOrNull()
            repository.updateSetRepCount(setItem, reps, database)
        }
    }

    fun setTime(item: SetItem?, newValue: String?) {
        scope.launch {
            // Only cardio and weighted items are handled, and any other SetItem is ignored. For a
            // cardio item the new seconds are added to the item's minutes, while a weighted item
            // stores the seconds alone, so "90" becomes 90.
            when (item) {
                is CardioSetItem -> {
                    val s = item.set
                    item.setSeconds(newValue)
                    val duration = item.minutes?.toLongOrNull() ?: 0L
                    val seconds = newValue?.toLongOrNull() ?: 0L
                    repository.setSetDuration(s, duration * 60 + seconds, database)
                }
                is WeightedSetItem -> {
                    val s = item.set
                    item.setTimeValue(newValue)
                    val seconds = newValue?.toLongOrNull() ?: 0L
                    repository.setSetDuration(s, seconds, database)
                }
            }
        }
    }

    fun saveAssistWeight(item: WeightedSetItem?, text: String?) {
        scope.launch {
            val weightItem = item ?: return@launch
            val ws = weightItem.set
            weightItem.setWeightValue(text)
            // A null text clears the weight but still passes along the item's unit.
            if (text == null) {
                repository.updateSetWeightWithTag(ws, null, weightItem.weightUnit, database)
                return@launch
            }

            val newWeight = text.replace(',', '.').toFloatOrNull()
            // Assisted weights are stored as negative values: "12,5" becomes -12.5 for ASSISTED
            // and 12.5 for any other type, and unparseable text stays null.
            val assistWeight = if (newWeight != null && weightItem.exerciseType == ExerciseType.ASSISTED) {
                -newWeight  // Convert to negative
            } else {
                newWeight
            }
            repository.updateSetWeightWithTag(ws, assistWeight, weightItem.weightUnit, database)
        }
    }

    private suspend fun getFreshSectionSets(
        sets: List<WorkoutSet>,
        sectionId: String?
    ) {
    }
}
