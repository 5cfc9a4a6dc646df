/*
 * Backs a screen that merges one exercise into another. It opens the default Realm and exposes
 * every other non-removed exercise, sorted by name, as LiveData. It reads the source exercise's
 * display name once, at construction. merge hands the source identity, the chosen target identity
 * and the same Realm to the deduplicator.
 */
package merge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.di2.ComponentProviders
import app.exercise.categories.ExerciseDeduplicator
import app.realm.facade.RealmUtils2
import io.realm.kotlin.query.Sort
import sp.repcount.database.model.Exercise
import io.realm.kotlin.Realm

class MergeExerciseViewModel(sourceExerciseIdentity: String) : ViewModel() {
    private val exerciseIdentity: String = sourceExerciseIdentity
    private val database: Realm = RealmUtils2.getDefaultRealm("MergeExercises")
    private val merger: ExerciseDeduplicator =
        ComponentProviders.globalComponentProvider().exerciseDeduplicator()

    /**
     * Leaves the source exercise out, so it is never offered as its own merge target.
     */
    val exercises = (database.query(Exercise::class, "identity != $0 AND removed == false", sourceExerciseIdentity)
        .sort("name", Sort.ASCENDING)
        .find()).asFlow().asLiveData()
    val sourceExerciseName: String?

    init {
        val exercise = database.query(Exercise::class, "identity == $0", sourceExerciseIdentity)
            .first().find()
        this.sourceExerciseName = exercise?.displayName
    }

    suspend fun merge(targetIdentity: String) {
        this.merger.mergeExerciseReferences(this.exerciseIdentity, targetIdentity, this.database)
    }
}
