/*
 * Creates, edits, retires and looks up exercises in a Realm database, and lists active categories
 * through the injected deduplicator. Changes happen inside realm.write blocks. Objects found
 * outside a write are turned into live copies with findLatest before they are changed. When an
 * exercise's type moves to or from ASSISTED, updateExercise first negates every nonzero stored set
 * weight of that exercise and stamps the affected workouts. It then moves the exercise from its
 * old category list to the new one.
 */
package app.exercise.edit

import app.exercise.categories.CategoryDeduplicator
import app.exercise.categories.WorkoutQueries
import app.logging.Logger
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.query.RealmResults
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.WorkoutSet

/**
 * Repository for managing exercise data.
 */
class ExerciseRepository(
    private val workoutRepository: WorkoutQueries,
    private val categoryRepository: CategoryDeduplicator
) {

    /**
     * True only when the type really changes and one side is ASSISTED: STRENGTH to ASSISTED gives
     * true, while ASSISTED to ASSISTED or STRENGTH to STRENGTH gives false.
     */
    private fun isAssistedChange(
        oldExerciseType: ExerciseType,
        newExerciseType: ExerciseType
    ): Boolean {
        return oldExerciseType != newExerciseType
                && (oldExerciseType == ExerciseType.ASSISTED || newExerciseType == ExerciseType.ASSISTED)
    }

    // Switching to or from an assisted type flips the sign of all recorded weights of the exercise.
    private fun MutableRealm.adjustAssistedWeights(oldExercise: Exercise, exerciseType: ExerciseType) {
        // A stored type value that fromTypeValue cannot map is treated as STRENGTH.
        val isAssistedChange =
            isAssistedChange(ExerciseType.fromTypeValue(oldExercise.exerciseType) ?: ExerciseType.STRENGTH, exerciseType)
        if (isAssistedChange) {
            val workoutSets =
                query<WorkoutSet>().query("exercise.identity == $0", oldExercise.identity)
                    .find()
            workoutSets.forEach { workoutSet: WorkoutSet ->
                var workoutIsDirty = false
                workoutSet.setDataList.forEach { set ->
                    findLatest(set)?.let {liveSet ->
                        var value = set.weight ?: 0.0f

                        // Null and zero weights are skipped, so a weight of 20.0 becomes -20.0
                        // while an empty weight stays untouched and does not mark the workout
                        // changed.
                        if (value != 0.0f) {
                            liveSet.weight = -1 * value
                            workoutIsDirty = true
                        }
                    }
                }
                if (workoutIsDirty) {
                    // The parent workout's lastModified is bumped once for each WorkoutSet that
                    // had at least one weight flipped.
                    findLatest(workoutSet.workout)?.let {
                        it.lastModified = RealmInstant.now()
                    }
                }
            }
        }
    }

    suspend fun createExercise(
        name: String,
        categoryId: String,
        exerciseType: ExerciseType,
        realm: Realm
    ): Exercise {
        // The category is read outside the write and re-fetched with findLatest inside it; an
        // unknown categoryId leaves the new exercise without a category.
        val category = realm.query<ExerciseCategory>("identity == $0", categoryId)
            .first()
            .find()

        return realm.write {
            val newExercise = Exercise().apply {
                this.name = name
                this.exerciseType = exerciseType.type
            }
            val liverCategory = category?.let { findLatest(it) }

            if (liverCategory != null) {
                liverCategory.exerciseList?.add(newExercise)
            }

            copyToRealm(newExercise, updatePolicy = UpdatePolicy.ALL)
        }
    }

    suspend fun finishExercise(exerciseId: String, realm: Realm) {
        // Throws if no exercise has this identity; the exercise is marked removed rather than
        // deleted.
        val exercise =
            realm.query<Exercise>("identity == $0", exerciseId).first().find()!!
        realm.write {
            findLatest(exercise)?.also {
                it.markRemoved()
                it.lastModified = RealmInstant.now()
            }
        }
    }

    fun getExerciseHistory(realm: Realm): RealmResults<ExerciseCategory> {
        return categoryRepository.queryActiveCategories(realm)
    }

    fun findCategory(categoryID: String?, realm: Realm): ExerciseCategory? {
        return categoryID?.let {
            realm.query<ExerciseCategory>("identity == $0", categoryID).first().find()
        }
    }

    fun findExercise(identity: String, realm: Realm): Exercise? {
        return realm.query<Exercise>("identity == $0", identity).first().find()
    }

    suspend fun updateExercise(
        exerciseId: String,
        newName: String,
        newCategoryId: String,
        newExerciseType: ExerciseType,
        bodyweightFactor: Double?,
        weightFactor: Double?,
        realm: Realm
    ) {

        realm.write {
            if (Logger.loggerCount != 0) {
                Logger.log("Saving bodywieght factor $bodyweightFactor")
            }
            // first() throws when no exercise matches exerciseId, which cancels the whole write.
            val exercise = query<Exercise>("identity == $0", exerciseId)
                .find()
                .first()
            exercise.lastModified = RealmInstant.now()
            // Must run before exerciseType is overwritten below, because it reads the old type
            // from the stored exercise to decide whether weights flip.
            adjustAssistedWeights(exercise, newExerciseType)

            val categoryWithOldID = query<ExerciseCategory>("exerciseList.identity == $0", exerciseId)
                .find()
                .firstOrNull()
            // Removing from the old category first keeps the exercise in a single list even when
            // newCategoryId names the same category.
            categoryWithOldID?.apply {
                exerciseList?.remove(exercise)
            }
            exercise.name = newName
            exercise.bodyweightFactor = bodyweightFactor
            exercise.weightFactor = weightFactor
            exercise.exerciseType = newExerciseType.type
            val categoryWithNewID = query<ExerciseCategory>("identity == $0", newCategoryId)
                .find()
                .firstOrNull()
            // An unknown newCategoryId leaves the exercise in no category.
            categoryWithNewID?.exerciseList?.add(exercise)
        }
    }
}
