/*
 * Gives the UI the active exercise categories as LiveData, checks whether a category still has
 * exercises, and soft-deletes a category by its identity. All queries run against one default
 * Realm instance.
 */
package app.category.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import kotlinx.coroutines.launch
import sp.repcount.database.model.ExerciseCategory

class ExerciseCategoryListViewModel(application: Application) : AndroidViewModel(application) {
    val realm = RealmUtils2.getDefaultRealm("ExerciseCategoryListViewModel")
    private val repository = ComponentProviders.globalComponentProvider().categoryDeduplicator()
    private val databaseProvider = ComponentProviders.globalComponentProvider().exerciseDeduplicator()
    private val dispatcher = ComponentProviders.globalComponentProvider().remoteConfig

    /**
     * The getter builds a new query flow on each access, so each read returns a separate LiveData.
     */
    val categoriesFlow
        get() = repository.queryActiveCategories(realm).asFlow().asLiveData()

    /**
     * True only when the category with this identity has at least one exercise whose removed flag
     * is false; the sort does not affect the result. first() throws if no category has that
     * identity.
     */
    fun categoryExists(categoryId: String): Boolean =
        !realm.query<ExerciseCategory>("identity == $0", categoryId)
                .find()
                .first()
                .exerciseList
                .query("removed == false")
                .sort("name", Sort.ASCENDING)
                .find()
                .isEmpty()

    /**
     * Inside the write, lastModified is stamped and then markRemoved is called on the live object;
     * a missing identity makes first() throw inside the coroutine.
     */
    fun deleteCategory(categoryId: String) {
        viewModelScope.launch {
            realm.write {
                query<ExerciseCategory>("identity == $0", categoryId).find().first().run {
                    lastModified = RealmInstant.now()
                    markRemoved()
                }
            }
        }
    }
}
