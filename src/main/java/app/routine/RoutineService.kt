package app.routine

import app.config.RemoteConfig
import app.config.StringUtils
import app.exercise.categories.RoutineQueries
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.mongodb.sync.SyncConfiguration
import app.workouts.WorkoutPlanRepository
import database.extensions.findByIdentity
import database.extensions.toRoutineRef
import io.realm.kotlin.types.RealmInstant
import java.util.UUID
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.RoutineExercise
import sp.repcount.database.model.ref.RoutineExerciseRef
import sp.repcount.database.model.ref.RoutineRef

/**
 * Provides functions for mutating routines and routine exercises in realm.
 */
class RoutineService(
    val routineRepository: RoutineQueries,
    private val remoteConfig: RemoteConfig,
    private val routineGroupModel: WorkoutPlanRepository,
) {

    /* CORE FUNCTIONS *****************************************************************************/

    /**
     * Execute a callback on the latest version of this routine and return it.
     */
    private suspend fun Routine.writeRoutine(
        realm: Realm,
        cb: (Routine, MutableRealm) -> Unit,
    ): Routine {
        return realm.write {
            // Throws if the routine no longer exists in this realm, so every caller of
            // writeRoutine needs the routine to still be stored.
            val rt = findLatest(this@writeRoutine)!!
            cb(rt, this)
            // Stamped after the callback, so every mutation made through this helper updates the
            // routine's modification time.
            rt.lastModified = RealmInstant.now()
            return@write rt
        }
    }

    /**
     * Execute a callback on the latest version of the routine exercise and return its updated
     * routine, or null if the routine can't be found.
     *
     * If the routine exercise can't be obtained, the callback is skipped.
     */
    private suspend fun RoutineExercise.writeRoutineExercise(
        realm: Realm,
        cb: (RoutineExercise, MutableRealm) -> Unit,
    ): Routine? {
        return realm.write {
            // Yields null when the routine is gone. If only the exercise is missing, the callback
            // is skipped but lastModified is still updated.
            findLatest(this@writeRoutineExercise.routine)?.also {
                it.findByIdentity(this@writeRoutineExercise.identity)?.let { rt ->
                    cb(rt, this)
                }
                it.lastModified = RealmInstant.now()
            }
        }
    }

    /* ROUTINE MUTATIONS **************************************************************************/

    suspend fun filterExercisesByIdentity(
        exercises: List<String>,
        routine: Routine,
        realm: Realm,
    ): List<RoutineExercise> {
        // Identities are collected inside the write so that the managed instances can be picked
        // out of the updated routine afterwards.
        val ids = mutableListOf<String?>()
        val updated = routine.writeRoutine(realm) { r, mr ->
            // If multiple exercises are selected, group them in a superset. If only one is
            // selected, do not add a superset id.
            val ssid = if (exercises.size == 1) null else UUID.randomUUID().toString()

            for (id in exercises) {
                // first() throws when no exercise has this identity, so every id passed in must
                // exist.
                val ex = mr.query<Exercise>("identity == $0", id).find().first()
                val re = RoutineExercise().apply {
                    this.supersetId = ssid
                    this.exercise = ex
                    this.numSets = 1
                }
                r.routineExerciseList.add(re)
                ids.add(re.identity)
            }
        }
        // The result follows the routine's list order, not the order of the given ids.
        return updated.routineExerciseList.filter { ids.contains(it.identity) }
    }

    /**
     * Creates a copy of a routine with a new name.
     *
     * @param routine   The routine to copy
     * @param name      The name of the copy
     * @param realm     The realm instance to copy from and to
     */
    suspend fun copyRoutine(routine: Routine, name: String, realm: Realm): RoutineRef {
        lateinit var copy: RoutineRef
        realm.write {
            Routine().apply {
                // Copy the properties of the given routine
                updateFromRemote(
                    remote = routine,
                    targetRealm = this@write,
                )
                // Set the new name, null the translation key, reset the last modified date
                //  and generate a unique identity
                this.name = name
                translationKey = null
                lastModified = RealmInstant.now()
                // A fresh identity keeps the copy from colliding with the source routine.
                identity = UUID.randomUUID().toString()
                this@write.copyToRealm(this)
                copy = this.toRoutineRef()
            }
        }
        return copy
    }

    /**
     * Create the default routine.
     */
    suspend fun createRoutine(realm: Realm, category: String?): Routine {
        return realm.write {
            routineRepository.createDefaultRoutine(this).apply {
                lastModified = RealmInstant.now()
            }
        }
    }

    /**
     * Delete a routine entirely, or mark it as removed, depending on the realm configuration.
     */
    suspend fun deleteRoutine(routine: Routine, realm: Realm) {
        // A StoreConfiguration realm deletes the object. Any other configuration keeps it, marks
        // it removed and stamps it as modified.
        if (realm.configuration is SyncConfiguration) {
            realm.write {
                findLatest(routine)?.let { rt ->
                    delete(rt)
                }
            }
        } else {
            realm.write {
                findLatest(routine)?.also { v ->
                    v.markRemoved()
                    v.lastModified = RealmInstant.now()
                }
            }
        }
    }

    /**
     * Remove a routine exercise from its routine.
     */
    suspend fun removeRoutineExercise(exercise: RoutineExercise, realm: Realm): Routine? {
        return exercise.writeRoutineExercise(realm) { r, _ ->
            r.routine.routineExerciseList.remove(r)
        }
    }

    /**
     * Group all exercises of the routine by superset
     */
    fun groupExercisesBySuperset(identity: String, realm: Realm): List<List<RoutineExercise>> {
        // A missing routine yields an empty list.
        val rt = realm.query<Routine>("identity == $0", identity).first().find()
        var superset: String? = null
        return buildList<MutableList<RoutineExercise>> {
            rt?.routineExerciseList?.forEach { re ->
                if (re.supersetId == null || re.supersetId != superset) {
                    add(mutableListOf(re))
                } else {
                    last().add(re)
                }
                superset = re.supersetId
            }
        }
    }

    /**
     * Null counts as empty. Any name, any notes or any exercise makes the routine non-empty.
     */
    fun isEmptyRoutine(routine: Routine?): Boolean {
        return when {
            routine == null -> true
            !StringUtils.isNullOrEmpty(routine.name) -> false
            !StringUtils.isNullOrEmpty(routine.notes) -> false
            routine.routineExerciseList.isNotEmpty() -> false
            else -> true
        }
    }

    /**
     * Replace the given routine exercises with new ones for the given exercises, taking over
     * their superset, set counts and notes.
     */
    suspend fun replaceExercises(
        routine: Routine,
        oldExercises: List<RoutineExerciseRef>,
        new: List<Exercise>,
        realm: Realm,
    ): List<RoutineExercise> {
        // Returns before any write, so lastModified is left unchanged.
        if (oldExercises.isEmpty()) return emptyList()
        lateinit var newRoutineExercises: List<RoutineExercise>
        var ids: List<String?> = emptyList()
        val updated = routine.writeRoutine(realm) { rt, mr ->

            val old = oldExercises.mapNotNull { it.fetchRoutineExercise(realm) }
            // When none of the refs resolve, nothing is replaced and ids stays empty, so an empty
            // list is returned.
            val ind = old.firstOrNull() ?: return@writeRoutine
            // Without an existing superset, a new shared id is made, so even a single replacement
            // is placed in a superset.
            val supersetId = ind.supersetId ?: UUID.randomUUID().toString()
            // Set and warm-up counts come from the first old exercise only.
            val sets = ind.numSets
            val reps = ind.numWarmupSets
            val notes = old.map { it.notes }

            newRoutineExercises = new.map {
                RoutineExercise().apply {
                    this.exercise = mr.findLatest(it)
                    this.numSets = sets
                    this.numWarmupSets = reps
                    this.supersetId = supersetId
                    // Notes are matched by position. indexOf finds the first equal entry, so a
                    // repeated exercise takes the note of its first position.
                    this.notes = notes.getOrNull(new.indexOf(it))
                }
            }
            // Insert them in the place of the old ones.
            val index = rt.routineExerciseList.indexOf(ind)
            // Removes old.size consecutive entries starting at the first old exercise, whatever
            // those entries are.
            if (index != -1) {
                repeat(old.size) {
                    rt.routineExerciseList.removeAt(index)
                }
                rt.routineExerciseList.addAll(index, newRoutineExercises)
            }
            ids = newRoutineExercises.map { it.identity }
        }
        // Only exercises that were actually inserted are returned. When the index was -1, the
        // result is empty.
        return updated.routineExerciseList.filter { ids.contains(it.identity) }
    }

    /**
     * Rename a routine. This updates the routine name.
     */
    suspend fun renameRoutine(routine: Routine, name: String?, realm: Realm): Routine {
        return routine.writeRoutine(realm) { rt, _ ->
            rt.name = name
        }
    }

    /**
     * Update the note of this routine.
     */
    suspend fun updateRoutineDescription(
        routine: Routine,
        description: String?,
        realm: Realm,
    ): Routine {
        return routine.writeRoutine(realm) { rt, _ ->
            rt.notes = description
        }
    }

    suspend fun setExerciseSets(
        exercises: List<RoutineExercise>,
        sets: Int,
        routine: Routine,
        realm: Realm,
    ) {
        routine.writeRoutine(realm) { r, _ ->
            val ex = exercises.mapNotNull { r.findByIdentity(it.identity) }
            ex.forEach {
                it.numSets = sets
            }
        }
    }

    suspend fun setExerciseReps(
        exercises: List<RoutineExercise>,
        sets: Int,
        routine: Routine,
        realm: Realm,
    ) {
        routine.writeRoutine(realm) { r, mr ->
            // TODO: This can be simplified.
            val ex = exercises.mapNotNull { mr.findLatest(it) }
            ex.forEach {
                it.numWarmupSets = sets
            }
        }
    }

    /**
     * Set the placeholderType
     */
    suspend fun setRoutineType(routine: Routine, type: PlaceholderType, realm: Realm) {
        routine.writeRoutine(realm) { r, _ ->
            r.placeholderTypeEnum = type
        }
    }

    suspend fun setExerciseNote(exercise: RoutineExercise, note: String?, realm: Realm) {
        exercise.writeRoutineExercise(realm) { r, _ ->
            r.notes = note
        }
    }

    suspend fun replaceRoutineExercises(
        routine: Routine,
        exercises: List<RoutineExercise>,
        realm: Realm,
    ): Routine {
        return routine.writeRoutine(realm) { r, _ ->
            // Detached copies of the given exercises, one level deep
            val copy = exercises.map {
                val depth = 1u
                it.copyFromRealm(depth)
            }
            r.routineExerciseList.clear()
            r.routineExerciseList.addAll(copy)
        }
    }

    suspend fun reorderRoutineExercises(
        routine: Routine,
        moved: List<RoutineExercise>,
        realm: Realm,
    ): Routine {
        val movedIdentities = moved.map { it.identity }
        // A plain copy, so reordering does not touch the realm until replaceRoutineExercises runs.
        val allExercises = routine.routineExerciseList.map { it }.toMutableList()
        /** Find the index of the first moved exercise. */
        val start = allExercises.indexOfFirst { re -> movedIdentities.contains(re.identity) }
        // If nothing matches, no write happens and the routine is returned unchanged.
        if (start == -1) return routine
        /** Remove all re's that were part of the moved list */
        allExercises.removeAll { re -> movedIdentities.contains(re.identity) }
        /** Add all exercises from the start index. */
        allExercises.addAll(start, moved)
        return replaceRoutineExercises(routine, allExercises, realm)
    }
}
