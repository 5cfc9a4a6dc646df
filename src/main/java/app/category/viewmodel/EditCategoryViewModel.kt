/*
 * Edits the name of an existing exercise category, or creates a new one, in the default Realm. A
 * caller first passes a category reference (or null) to selectCategory, then calls saveCategory
 * with the title. A blank title fires emptyTitleEvent and stops. Otherwise a write transaction
 * renames the latest copy of the selected category, or a new instance, and stamps its modification
 * time. When that write finishes, finishEvent is posted.
 */
package app.category.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.SingleLiveEvent
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import category.EditCategoryModel
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmInstant
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.ref.ExerciseCategoryRef

/**
 * View model that holds a category instance and allows editing its name.
 */
class EditCategoryViewModel(private val editCategoryModel: EditCategoryModel) : ViewModel() {
    private val realm = RealmUtils2.getDefaultRealm("EditCategoryViewModel")
    private val repository = ComponentProviders.globalComponentProvider().categoryDeduplicator()
    private val dispatcher = ComponentProviders.globalComponentProvider().remoteConfig
    private var selectedCategory: ExerciseCategory? = null

    private val emptyTitleEvent = SingleLiveEvent<Unit>()
    val finishEvent = SingleLiveEvent<Unit>()

    fun selectCategory(category: ExerciseCategoryRef?) {
        // A null reference leaves selectedCategory null, so a later save creates a new category
        // instead of renaming one.
        selectedCategory = category?.fetchExerciseCategory(realm)
    }

    fun saveCategory(title: String) {
        if (title.isBlank()) {
            emptyTitleEvent.call()
            return
        }
        // Not cancelled with this view model: OK closes the dialog, which clears it, often before
        // the write has begun.
        viewModelScope.launch(NonCancellable) {
            realm.write {
                // selectedCategory was fetched outside this transaction, so findLatest gets its
                // current version in it; with no selection, or when findLatest finds none, a fresh
                // ExerciseCategory is built.
                val category = (selectedCategory?.let { findLatest(it) }) ?: ExerciseCategory()
                category.name = title
                category.lastModified = RealmInstant.now()
                // UpdatePolicy.ALL makes the copy overwrite an object with the same primary key
                // instead of failing on it.
                copyToRealm(category, UpdatePolicy.ALL)
            }

            // Sent only after realm.write returns, so observers react to a finished save.
            finishEvent.postValue(null)
        }
    }
}
