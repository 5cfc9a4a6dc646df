package app.exercise.categories

import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.query.Sort
import io.realm.kotlin.types.RealmInstant
import logging.Logger
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Routine
import sp.repcount.database.model.Workout

/**
 * Handles deduplication of exercises based on display names and category matching.
 *
 * - Groups exercises by their display name (case-insensitive)
 * - Identifies duplicates across all exercises
 * - Skips a group when any of its exercises and the kept exercise belong to different categories
 * - Keeps the first exercise of each group
 * - Merges workout sets and routine exercises from removed exercises to kept exercises
 * - Marks duplicate exercises as removed (soft delete)
 */

class ExerciseDeduplicator {

    /**
     * Two exercises without a primary category count as the same category, since both keys are
     * null.
     */
    private fun isSameCategory(a: Exercise?, b: Exercise?): Boolean {
        val aId = a?.primaryCategory?.getPrimaryKey()
        val bId = b?.primaryCategory?.getPrimaryKey()
        return aId == bId
    }

    fun findExerciseByKey(key: String, realm: Realm): Exercise? {
        // Keys are stored with an "exercise__" prefix, so key "squat" matches translationKey
        // "exercise__squat".
        return realm.query<Exercise>("translationKey == \$0", "exercise__$key")
            .find()
            .firstOrNull()
    }

    fun queryActiveExercises(realm: Realm): RealmResults<Exercise> {
        return realm.query<Exercise>("removed == false")
            .sort("name", Sort.ASCENDING)
            .find()
    }

    fun queryExercisesInCategory(categoryIdentity: String, realm: Realm): RealmResults<Exercise> {
        // first() throws when no category has this identity.
        val category = realm.query<ExerciseCategory>("identity == \$0", categoryIdentity).find().first()
        return category.exerciseList.query("removed == false")
            .sort("name", Sort.ASCENDING)
            .find()
    }

    fun hasWorkouts(exerciseIdentity: String, realm: Realm): Boolean {
        // True when at least one non-removed workout has a set of this exercise.
        val workoutRequest = realm.query<Workout>("removed == false AND workoutSetList.exercise.identity == \$0", exerciseIdentity)
        val count = workoutRequest.count().find()
        return count > 0
    }

    suspend fun mergeExerciseReferences(exerciseIdentityToRemove: String, exerciseIdentityToKeep: String, realm: Realm) {
        // All reassignments and the soft delete share one write transaction, so a duplicate is
        // either fully merged or not changed at all.
        realm.write {
            val exerciseToKeep = query<Exercise>("identity == \$0", exerciseIdentityToKeep).find().first()
            val now = RealmInstant.now()
            // Update workout sets
            val workouts = query<Workout>("workoutSetList.exercise.identity == \$0", exerciseIdentityToRemove).find()
            for (workout in workouts) {
                val workoutSets = workout.workoutSetList.query("exercise.identity == \$0", exerciseIdentityToRemove).find()
                for (workoutSet in workoutSets) {
                    workoutSet.exercise = exerciseToKeep
                    workoutSet.workout.lastModified = now
                }
            }

            // Update routine exercises
            val routines = query<Routine>("routineExerciseList.exercise.identity == \$0", exerciseIdentityToRemove).find()
            for (routine in routines){
                val routineExercises = routine.routineExerciseList.query("exercise.identity == \$0", exerciseIdentityToRemove).find()
                for (routineExercise in routineExercises) {
                    routineExercise.exercise = exerciseToKeep
                }
                routine.lastModified = RealmInstant.now()
            }

            // A missing exercise to remove is tolerated here, while a missing kept exercise makes
            // first() throw above.
            val exercise = query<Exercise>("identity == \$0", exerciseIdentityToRemove).find().firstOrNull()
            exercise?.markRemoved()
            exercise?.lastModified = now

        }
    }

    suspend fun removeDuplicateExercises(realm: Realm) {
        // Only active exercises join groups, so an already removed exercise is never the one
        // kept.
        val allExercises = realm.query<Exercise>("removed == false").find()
        val grouped = allExercises.groupBy { it.displayName.lowercase() }.filter { it.value.size > 1 }

        for(entry in grouped) {
            val exercisesToKeep = realm.query<Exercise>("identity == \$0", entry.value.first().identity).first().find()!!
            // Every exercise of the group is compared with the kept one, so a group with mixed
            // categories is skipped.
            if (entry.value.any { !isSameCategory(it, exercisesToKeep) }) {
                continue
            }
            // Each duplicate is merged in its own write transaction, so a failure partway leaves
            // the earlier merges committed.
            for (exercise in entry.value.drop(1)) {
                Logger.log("Removing duplicate exercise ${exercise.displayName}")
                mergeExerciseReferences(exercise.identity, exercisesToKeep.identity, realm)
            }
        }
    }
}
