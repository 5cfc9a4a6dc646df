/*
 * Folds exercise categories whose names match ignoring case into one record. Inside a runWithMode
 * block, all categories are grouped by lowercased name, and each group keeps its first entry while
 * the rest give it their exercises and are marked removed. A separate query lists the categories
 * that are not removed, sorted by name.
 */
package app.exercise.categories

import app.logging.Logger
import app.realm.facade.RealmUtils2.runWithMode
import io.realm.kotlin.Realm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import java.util.Locale
import sp.repcount.database.model.ExerciseCategory

class CategoryDeduplicator {
    fun queryActiveCategories(realm: Realm): RealmResults<ExerciseCategory> {
        return realm.query(ExerciseCategory::class, "removed == false").sort(
            "name",
            Sort.ASCENDING
        ).find()
    }

    /**
     * Moves the duplicate's exercises to the keeper before clearing the duplicate's list, then
     * stamps both records with the current time.
     */
    private fun mergeInto(duplicate: ExerciseCategory, keeper: ExerciseCategory) {
        val oldExercisesCopy = duplicate.exerciseList
        keeper.exerciseList.addAll(oldExercisesCopy)

        duplicate.markRemoved()
        duplicate.exerciseList.clear()
        duplicate.lastModified = RealmInstant.now()

        keeper.lastModified = RealmInstant.now()
        // The query also returns removed categories, so the kept record may have been removed;
        // merging revives it.
        keeper.removed = false
    }

    suspend fun removeDuplicateCategories(realm: Realm) {
        realm.runWithMode {
            // There is no filter here, so categories already marked removed are grouped as well.
            val categories = query(ExerciseCategory::class).find()
            // Categories whose names differ only in case count as duplicates
            val groupedCategories = categories.groupBy { it.name.lowercase(Locale.getDefault()) }
            // For example, "Squat", "squat" and "SQUAT" share the key "squat" and form a group of
            // 3, so 2 are merged into the first; a name with no match forms a group of 1 and is
            // left alone.
            val duplicates = groupedCategories.filter { it.value.size > 1 }

            duplicates.forEach { entry ->
                val keeper = entry.value.first()
                val duplicatesToRemove = entry.value.drop(1)

                duplicatesToRemove.forEach { duplicate ->
                    Logger.appLogger.log("Removing duplicate category ${duplicate.name}")
                    mergeInto(duplicate, keeper)
                }
            }
        }
    }
}
