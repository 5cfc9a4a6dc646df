/*
 * Copies categories, exercises, routines, workouts and the profile's weight unit from a remote
 * Realm into the local Realm inside one write started by writeAll. For each object, whichever copy
 * has the later lastModified wins. The merge order matters: categories come first so exercises can
 * be attached to local categories. Exercises and routines come before workouts so each workout's
 * links resolve against local objects. The profile comes last. Each per-type loop reports through
 * a ProgressListener, and writeAll turns those reports into one running count for the
 * SyncListener.
 */
package app.sync2

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmInstant
import app.init.SyncListener
import app.realm.facade.RealmUtils2.runWithMode
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Profile
import sp.repcount.database.model.Routine
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import timber.log.Timber
import app.unit.ProfileRepairer

class RealmMerger(private val unitModel: ProfileRepairer) {
    /**
     * Receives a count that starts at 1 within each per-type loop. writeAll's listener ignores
     * that count and keeps its own total instead.
     */
    fun interface ProgressListener {
        fun onProgress(count: Int)
    }

    // An object without a local timestamp is always replaced by the remote one
    private fun isRemoteNewer(local: RealmInstant?, remote: RealmInstant): Boolean {
        // Equal timestamps return false, so a tie keeps the local copy. For example, local 5 and
        // remote 5 gives false, while local 4 and remote 5 gives true.
        return local == null || local < remote
    }

    private fun mergeCategory(category: ExerciseCategory, localRealm: MutableRealm) {
        // A null result means the category does not exist locally yet. isRemoteNewer then treats
        // the remote copy as newer.
        var c: ExerciseCategory? = localRealm.query(ExerciseCategory::class, "id == \$0", category.getPrimaryKey()).find().firstOrNull()
        val isRemoteNewer = isRemoteNewer(c?.lastModified, category.lastModified)
        if (!isRemoteNewer) return
        if (c == null) {
            c = ExerciseCategory()
            c.setPrimaryKey(category.getPrimaryKey())
        }
        c.name = category.name
        c.translationKey = category.translationKey
        // The removal flag is only ever set here and never cleared, so a category removed locally
        // stays removed even if the remote copy is not removed.
        if (category.removed) c.markRemoved()
        c.lastModified = category.lastModified
        // UpdatePolicy.ALL upserts by primary key, so one call covers both the newly built object
        // and an existing one.
        localRealm.copyToRealm(c, UpdatePolicy.ALL)
    }

    private fun mergeExercise(remoteExercise: Exercise, localRealm: MutableRealm, remoteRealm: Realm) {
        val exercise = localRealm.query(Exercise::class, "id == \$0", remoteExercise.id).find().firstOrNull()
        val isRemoteNewer = isRemoteNewer(exercise?.lastModified, remoteExercise.lastModified)
        if (!isRemoteNewer) return
        val localExercise = exercise ?: Exercise().apply { id = remoteExercise.id }
        localExercise.rename(remoteExercise.name)
        localExercise.identity = remoteExercise.identity
        localExercise.weightFactor = remoteExercise.weightFactor
        localExercise.exerciseType = remoteExercise.exerciseType
        if (remoteExercise.removed) localExercise.markRemoved()
        localExercise.lastModified = remoteExercise.lastModified
        localExercise.translationKey = remoteExercise.translationKey
        // Category membership is taken from the remote side. The exercise is removed from the
        // local category that currently lists it, then added to the local category whose key
        // matches the remote owner.
        val cat = remoteRealm.query(ExerciseCategory::class, "exerciseList.id == \$0", remoteExercise.id).find().firstOrNull()
        val existingCat = localRealm.query(ExerciseCategory::class, "exerciseList.id == \$0", remoteExercise.id).find().firstOrNull()
        if (existingCat != null) {
            existingCat.exerciseList?.remove(exercise)
        }
        if (cat != null) {
            // first() throws if the category is missing locally. mergeCategories running before
            // mergeExercises is what makes that category present.
            localRealm.query(ExerciseCategory::class, "id == \$0", cat.getPrimaryKey()).find().first().exerciseList.add(localExercise)
        }
        localRealm.copyToRealm(localExercise, UpdatePolicy.ALL)
    }

    /**
     * Resolves only the profile's weight unit, using defaultWeightUnitLastModified, and creates an
     * empty local Profile when none exists.
     */
    private fun mergeProfile(localRealm: MutableRealm, remoteRealm: Realm) {
        val profile = remoteRealm.query(Profile::class).find().firstOrNull()
        var localProfile = localRealm.query(Profile::class).find().firstOrNull()
        if (localProfile == null) {
            localProfile = localRealm.copyToRealm(Profile())
        }
        // A missing remote profile or timestamp counts as RealmInstant.MIN. That means any local
        // timestamp wins and takes the first branch.
        val remoteLastModified = profile?.defaultWeightUnitLastModified ?: RealmInstant.MIN
        val localLastModified = localProfile.defaultWeightUnitLastModified ?: RealmInstant.MIN
        // A result of 0 (equal timestamps) matches neither branch, so nothing changes. Otherwise
        // the newer side's unit is applied through ProfileRepairer. A null unit on that side calls
        // resetSetData instead.
        when (localLastModified.compareTo(remoteLastModified)) {
            1 -> {
                val unit = localProfile.weightUnit
                if (unit != null) {
                    unitModel.mergeProfile(localProfile, unit, localRealm)
                } else {
                    unitModel.resetSetData(localProfile, localRealm)
                }
            }
            -1 -> {
                val unit = profile?.weightUnit
                if (unit != null) {
                    unitModel.mergeProfile(localProfile, unit, localRealm)
                } else {
                    unitModel.resetSetData(localProfile, localRealm)
                }
            }
        }
    }

    private fun mergeRoutine(routine: Routine, localRealm: MutableRealm) {
        var localUpdate = localRealm.query(Routine::class, "id == \$0", routine.id).find().firstOrNull()
        val isRemoteNewer = isRemoteNewer(localUpdate?.lastModified, routine.lastModified)
        if (!isRemoteNewer) return
        if (localUpdate != null) {
            // The existing routine's exercise list is emptied before updateFromRemote is called
            // with the remote routine.
            localUpdate.routineExerciseList.clear()
        } else {
            localUpdate = Routine()
            localUpdate.id = routine.id
        }
        localUpdate.updateFromRemote(routine, localRealm)
        localRealm.copyToRealm(localUpdate, UpdatePolicy.ALL)
    }

    /**
     * The total counts categories, exercises, routines and workouts but not the profile. For
     * example, 3 + 10 + 2 + 5 gives a total of 20, and the last progress call reports 20 of 20.
     */
    suspend fun writeAll(realm: Realm, remote: Realm, syncListener: SyncListener) {
        realm.runWithMode {
            val numCats = remote.query(ExerciseCategory::class).count().find()
            val workouts = remote.query(Workout::class).count().find()
            val routines = remote.query(Routine::class).count().find()
            val exercises = remote.query(Exercise::class).count().find()
            val total = (numCats + exercises + workouts + routines).toLong()
            var progress = 0
            // Shared across all four loops, so the SyncListener sees a single sequence 1..total
            // rather than a restart for each type.
            val l = ProgressListener {
                progress++
                syncListener.onProgress(progress, total.toInt())
            }

            mergeCategories(this, remote, l)
            mergeExercises(this, remote, l)
            mergeRoutines(this, remote, l)
            mergeWorkouts(this, remote, l)
            mergeProfile(this, remote)
        }
    }

    fun mergeCategories(localRealm: MutableRealm, externalRealm: Realm, listener: ProgressListener) {
        var progress = 0
        for (cat in externalRealm.query(ExerciseCategory::class).find()) {
            mergeCategory(cat, localRealm)
            listener.onProgress(++progress)
        }
    }

    fun mergeExercises(localRealm: MutableRealm, remoteRealm: Realm, callback: ProgressListener) {
        var progress = 0
        for (remoteExercise in remoteRealm.query(Exercise::class).find()) {
            mergeExercise(remoteExercise, localRealm, remoteRealm)
            callback.onProgress(++progress)
        }
    }

    fun mergeRoutines(localRealm: MutableRealm, remoteRealm: Realm, listener: ProgressListener) {
        var progress = 0
        for (routine in remoteRealm.query(Routine::class).find()) {
            mergeRoutine(routine, localRealm)
            listener.onProgress(++progress)
        }
    }

    /**
     * Rebuilds a newer remote workout in place. Any existing sets are dropped and the routine is
     * detached before the remote fields are copied.
     */
    fun mergeWorkout(remote: Workout, targetRealm: MutableRealm) {
        var local = targetRealm.query(Workout::class, "id == \$0", remote.idValue).find().firstOrNull()
        val isRemoteNewer = isRemoteNewer(local?.lastModified, remote.lastModified)
        if (!isRemoteNewer) return
        if (local != null) {
            local.workoutSetList.clear()
            local.routine = null
        } else {
            local = Workout().apply { this.idValue = remote.idValue }
        }
        local.template = remote.template
        local.end = remote.end
        local.notes = remote.notes
        local.weight = remote.weight
        local.weightUnit = remote.weightUnit
        local.title = remote.title
        local.placeholderType = remote.placeholderType
        if (remote.removed) local.markRemoved()
        local.lastModified = remote.lastModified
        val remoteRoutine = remote.routine
        if (remoteRoutine != null) {
            // The routine is linked to the local routine with the same id. If none exists, it is
            // left null because of the detach above.
            val routine2 = targetRealm.query(Routine::class, "id == \$0", remoteRoutine.id).find().firstOrNull()
            local.routine = routine2
        }
        remote.workoutSetList.forEach {
            // Skip sets whose exercise is missing here or locally
            if(it.exercise == null) return@forEach
            val exercise = targetRealm.query(Exercise::class, "id == \$0", it.exercise?.id).find().firstOrNull()
                ?: return@forEach
            // A fresh set is built rather than reusing the remote one. It points at the local
            // Exercise and gets copies of the remote notes, supersetId and each SetData.
            val newSet = WorkoutSet().also { s ->
                s.exercise = exercise
                s.notes = it.notes
                s.supersetId = it.supersetId
                it.setDataList.forEach { d ->
                    val newData = SetData().apply { copyFrom(d) }
                    s.setDataList.add(newData)
                }
            }
            local.workoutSetList.add(newSet)
        }
        targetRealm.copyToRealm(local, UpdatePolicy.ALL)
    }

    fun mergeWorkouts(localRealm: MutableRealm, remoteRealm: Realm, listener: ProgressListener) {
        // withIndex is zero-based, hence the progress + 1 passed to the listener.
        for ((progress, workout) in remoteRealm.query(Workout::class).find().withIndex()) {
            // Checking treeCount avoids building the log string when no Timber tree is planted.
            if (Timber.treeCount != 0) Timber.d("Merging workout with id " + workout.idValue)
            mergeWorkout(workout, localRealm)
            if (Timber.treeCount != 0) Timber.d("Merging workout with id " + workout.idValue + " done")
            listener.onProgress((progress + 1))
        }
    }
}
