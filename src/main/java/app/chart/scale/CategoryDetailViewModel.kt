/*
 * Holds one exercise category, chosen by its identity, and answers queries about it against the
 * default Realm: its exercises through the exercise deduplicator, its name, and whether any
 * workout uses it. loadCategory must run first, because every other method reads the lateinit
 * identity.
 */
package app.chart.scale

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Workout

class CategoryDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val exerciseRepository =
        ComponentProviders.globalComponentProvider().exerciseDeduplicator()
    lateinit var categoryIdentity: String

    fun loadCategory(categoryIdentity: String) {
        this.categoryIdentity = categoryIdentity
    }

    private val realm =
        RealmUtils2.getDefaultRealm("InjectableViewModel")

    fun getExercises() = exerciseRepository.queryExercisesInCategory(
        categoryIdentity, realm
    )

    /**
     * Yields "-" when no category has this identity.
     */
    fun getCategoryName(): String =
        realm.query(
            ExerciseCategory::class,
            "identity == '$categoryIdentity'"
        ).find()
            .firstOrNull()?.name
            ?:
            "-"

    /**
     * Counts workouts in which any set's exercise belongs to this category, so a single matching
     * set is enough.
     */
    fun hasWorkouts(): Boolean =
        realm.query(
            Workout::class,
            "workoutSetList.exercise.categories.identity == '$categoryIdentity'"
        ).count().find() > 0
}
