/*
 * Backs a list of exercises. On construction it runs a live Realm query for exercises not marked
 * removed, sorted by name, and exposes the result as LiveData. Removal and the removal check are
 * handed to injected helpers. All three operations share the one Realm instance opened for this
 * view model.
 */
package app.exercise.edit

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.exercise.categories.ExerciseDeduplicator
import app.realm.facade.RealmUtils2
import app.di2.ComponentProviders
import kotlinx.coroutines.launch
import sp.repcount.database.model.Exercise
import io.realm.kotlin.query.Sort

class EditExercisesViewModel(application: Application) : AndroidViewModel(application) {
    val exerciseList: LiveData<*>
    private val exerciseDeduplicator: ExerciseDeduplicator = ComponentProviders.globalComponentProvider().exerciseDeduplicator()
    val exerciseRepository: ExerciseRepository = ComponentProviders.globalComponentProvider().exerciseRepository()
    val realm = RealmUtils2.getDefaultRealm("EditExercisesViewModel")

    init {
        // The results are turned into a flow, so the LiveData emits again whenever matching
        // exercises change, and an exercise leaves the list once its removed flag is set.
        exerciseList = realm.query(
            Exercise::class,
            "removed == false"
        ).sort("name", Sort.ASCENDING).find().asFlow().asLiveData()
    }

    fun removeExercise(exerciseId: String) {
        // Runs in viewModelScope, so the work is cancelled if the view model is cleared first, and
        // the caller gets no result back.
        viewModelScope.launch {
            exerciseRepository.finishExercise(exerciseId, realm)
        }
    }

    fun canRemove(exerciseID: String): Boolean {
        // Answers with the deduplicator's hasWorkouts result for this exercise, checked against
        // the shared Realm.
        return exerciseDeduplicator.hasWorkouts(exerciseID, realm)
    }
}
