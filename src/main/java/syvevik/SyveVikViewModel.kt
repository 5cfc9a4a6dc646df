/*
 * Loads one stored workout by id and exposes it as exercise blocks for read-only display.
 * loadSyveVik finds the workout in the store realm and collects its change flow. On each emission
 * buildBlockItems rebuilds every block and posts the list to state, using buildExerciseItem and
 * summarizeSets per exercise. Exercise names are looked up in the default realm, and onCleared
 * closes the store realm.
 */
package syvevik

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.di2.ComponentProviders
import app.realm.facade.ExerciseStore
import app.realm.facade.RealmUtils2

import io.realm.kotlin.Realm
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.mongodb.kbson.BsonObjectId

import sp.repcount.services.programstore.modeldefinitions.StoreWorkout
import sp.repcount.services.programstore.modeldefinitions.StoreWorkout_exerciseBlocks_exercises

/**
 * Holds the details of a workout specification for display.
 * No editing is done.
 */
class SyveVikViewModel : ViewModel() {
    val state = MutableLiveData<List<ExerciseBlockItem>>()

    private val workoutRepository =
        ComponentProviders.globalComponentProvider.invoke().programStoreDao

    private val exerciseRepository = ComponentProviders.globalComponentProvider.invoke()
        .exerciseDeduplicator()

    private var syveVikId: BsonObjectId? = null
    private val labelFormatter = ComponentProviders.globalComponentProvider.invoke()
        .labelFormatterProvider(
        )
    private val realm = RealmUtils2.getDefaultRealm("SyveVikViewModel")
    val storeRealm = ExerciseStore.instance.getRealmConfig()?.let { Realm.open(it) }

    private suspend fun buildExerciseItem(
        exercise: StoreWorkout_exerciseBlocks_exercises,
        label: String,
        exerciseIndex: Int
    ): SyveVikExerciseListItem {
        // A null exerciseKey is looked up as an empty key. When no exercise is found, the name
        // falls back to "Unknown exercise".
        val exerciseInfo = exerciseRepository.findExerciseByKey(exercise.exerciseKey.orEmpty(), realm)
        return SyveVikExerciseListItem(
            id = exercise.exerciseId!!,
            image = null,
            text = summarizeSets(
                exercise
            ),
            rest = null,
            exerciseName = exerciseInfo?.name ?: "Unknown exercise",
            exerciseNotes = exercise.notes,
            tag = label,
            exerciseIndex = exerciseIndex,
            exerciseId = exercise.exerciseKey
        )
    }

    private fun summarizeSets(exercise: StoreWorkout_exerciseBlocks_exercises): String {
        val numSets = exercise.setData.size
        // Only the first set's reps are shown: 4 sets whose first set has 8 reps gives "4 sets, 8
        // reps", and a null first set gives 1 rep.
        val firstSet = exercise.setData.first()
        val reps = firstSet?.reps ?: 1L
        return "$numSets sets, $reps reps"
    }

    private suspend fun buildBlockItems(workout: StoreWorkout) {
        // postValue lets this run inside the coroutine and delivers the list to observers on the
        // main thread.
        state.postValue(workout.exerciseBlocks.map { block ->
            val blockIndex = workout.exerciseBlocks.indexOf(block)
            val blockId = "exerciseBlock$blockIndex"
            ExerciseBlockItem(blockId, block.type, block.exercises.map { exercise ->
                val exerciseIndex = block.exercises.indexOf(exercise)
                // The label is the 1-based block number, plus a suffix from
                // indexToLetter(exerciseIndex + 1) when the block has more than one exercise. For
                // example, a second block with a single exercise is labelled "2".
                var label = (blockIndex + 1).toString()
                if (block.exercises.size > 1) {
                    label += labelFormatter.indexToLetter(exerciseIndex + 1)
                }
                // The suspend builder can be called inside map because map is inlined into this
                // suspend function.
                buildExerciseItem(exercise, label, exerciseIndex)
            })
        })
    }

    override fun onCleared() {
        super.onCleared()
        RealmUtils2.closeQuietly(storeRealm, "SyveVikViewModel")
    }

    fun loadSyveVik(syveVikId: BsonObjectId) {
        // Once a list has been posted, later calls return here without starting a second
        // collector. Calls made before the first post arrives still proceed.
        if (state.value != null) {
            return
        }
        this.syveVikId = syveVikId
        viewModelScope.launch {
            val syveVik = workoutRepository.findWorkout(syveVikId, storeRealm)
            syveVik?.let {
                // collectLatest cancels an unfinished rebuild when a newer workout version
                // arrives. Emissions without an object are skipped.
                it.asFlow()?.collectLatest { workout ->
                    workout.obj?.let { buildBlockItems(it) }
                }
            }
        }
    }
}
