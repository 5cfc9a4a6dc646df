package app.workout

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import java.util.Date
import settings.UserDefaultsManager
import app.exercise.categories.LastSetFinder
import app.exercise.categories.RoutineQueries
import app.exercise.categories.WorkoutQueries
import health.connect.HealthConnectManager
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.Routine
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.SetType
import persistence.writeUsingStrategy
import extensions.findSetByIdentity
import logging.Logger as AppLoggerHost
import units.WeightUnit
import units.BodyweightEstimate
import app.workout.exercise.ProfileLoader

class WorkoutEditor(private val defaultsManager: UserDefaultsManager, private val workoutSetRepository: LastSetFinder, private val routineRepository:
    RoutineQueries, private val workoutRepository:
    WorkoutQueries, private val healthConnectManager: HealthConnectManager?) {
    /**
     * Keeps whole seconds and drops the nanosecond part, so 1000 s plus 700000000 ns becomes
     * exactly 1000 s.
     */
    private fun truncateInstant(instant: RealmInstant): RealmInstant = RealmInstant.from(instant.epochSeconds, 0)

    private suspend fun writeSetUpdate(
        setData: SetData,
        realm: Realm,
        update: (SetData.() -> Unit)
    ): SetData {
        return realm.writeUsingStrategy {
            // findLatest gives the live copy inside the transaction and returns null if the object
            // was deleted meanwhile. That case becomes an exception rather than a null result.
            findLatest(setData)?.apply(update)
        } ?: throw IllegalStateException("Set deleted during write")
    }

    private fun updateSetInRealm(setData: SetData, realm: Realm, update: SetData.() -> Unit): SetData {
        return realm.writeBlocking {
            // The !! throws if the set was deleted. Unlike writeSetUpdate, this blocks the calling
            // thread.
            val item = findLatest(setData)!!
            update(item)
            item
        }
    }

    private suspend fun writeWorkout(workoutObj: Workout?, realm: Realm, update: (Workout, MutableRealm) -> Unit): Workout? {
        return realm.writeUsingStrategy {
            // The result is null when workoutObj is null or no longer exists, and callers choose
            // whether to throw.
            workoutObj?.let { findLatest(it) }?.also { update(it, this) }
        }
    }

    private fun updateWorkoutInRealm(workoutObj: Workout, realm: Realm, update: (Workout, MutableRealm) -> Unit): Workout {
        return realm.writeBlocking {
            val item = findLatest(workoutObj)!!
            update(item, this)
            item
        }
    }

    fun findRoutineByTitle(title: String, realm: Realm): Routine? {
        return routineRepository.findRoutineByName(title, realm)
    }

    private suspend fun updateSetsByIndexInternal(updatedSets: List<WorkoutSet>, realm: Realm, update: (WorkoutSet, MutableRealm) -> Unit): List<WorkoutSet> {
        val identities = updatedSets.map { it.identity }
        // All sets are assumed to belong to the first set's workout, and an empty list returns an
        // empty result without writing. Sets of any other workout are never matched.
        val updateWorkoutObje = updatedSets.firstOrNull()?.workout ?: return listOf()
        // Only the sets passed in are handed to the update
        val workoutObje = writeWorkout(updateWorkoutObje, realm) { workout, mutableRealm ->
            for (workoutSet in workout.workoutSetList) {
                if (identities.contains(workoutSet.identity)) {
                    update(workoutSet, mutableRealm)
                }
            }
        } ?: throw IllegalStateException("Workout deleted while updating")
        // Re-reads from the written workout, so the result holds the updated copies in workout
        // order.
        return workoutObje.workoutSetList.filter { identities.contains(it.identity) }
    }

    private fun findSetDataAt(
        fromSet: WorkoutSet?,
        index: Int
    ): SetData? {
        val fromDataList = fromSet?.setDataList ?: return null
        if (index >= fromDataList.size) {
            return null
        }
        return fromDataList[index]
    }

    private fun appendSetData(
        toSet: WorkoutSet,
        fromSet: WorkoutSet?,
        tagOverride: SetType? = null
    ): SetData {
        if (AppLoggerHost.instance.treeCount != 0) {
            AppLoggerHost.instance.verbose("Adding set")
        }
        val newSetData = SetData()
        if (fromSet != null) {
            if (AppLoggerHost.instance.treeCount != 0) {
                AppLoggerHost.instance.verbose("Template workout set found")
            }
            // The index is the number of entries the target set already has, so each new entry
            // takes the tag of the template entry at the same place. For example, with 2 entries
            // already present it copies the tag of the template's third entry, and past the
            // template's end no tag is copied.
            val fromSetData = findSetDataAt(fromSet, toSet.setDataList.size)
            if (fromSetData != null) {
                if (AppLoggerHost.instance.treeCount != 0) {
                    AppLoggerHost.instance.verbose("Fetching tag from placeholder ${fromSetData.dataTag}")
                }
                newSetData.setDataTag(fromSetData.dataTag)
            }
        }
        // The override is applied after the template tag, so it wins whenever both are present.
        if (tagOverride != null) {
            if (AppLoggerHost.instance.treeCount != 0) {
                AppLoggerHost.instance.verbose("Tag override ${tagOverride.value}")
            }
            newSetData.setDataTag(tagOverride)
        }
        toSet.setDataList.add(newSetData)
        // Returns the entry as found in the list after adding, not the detached newSetData
        // instance.
        return toSet.setDataList.first { it.identity == newSetData.identity }
    }

    private fun addNewSetToWorkout(exercise: Exercise, workout: Workout): WorkoutSet {
        val newSet = WorkoutSet()
        newSet.setExercise(exercise)
        workout.workoutSetList.add(newSet)
        return workout.findSetByIdentity(newSet.identity)!!
    }

    private fun copyPlaceholderValues(workoutSet: WorkoutSet, placeholderSet: WorkoutSet?) {
        // Only fields that are still null are filled. Entries beyond the placeholder's list, or
        // with no placeholder, stay null.
        workoutSet.setDataList.forEachIndexed { index, setData ->
            val placeholderData = placeholderSet?.setDataList?.getOrNull(index)
            if (setData.weight == null) {
                setData.setWeight(placeholderData?.weight)
            }
            if (setData.reps == null) {
                setData.setReps(placeholderData?.reps)
            }
        }
    }

    suspend fun updateSetsByIndex(
        setPosition: Int,
        updatedSets: List<WorkoutSet>,
        realm: Realm
    ): List<WorkoutSet> {
        return updateSetsByIndexInternal(updatedSets, realm, { workoutSet, _ ->
            for (setData in workoutSet.getSetDataList()) {
                setData.setPosition = setPosition
            }
        });
    }

    suspend fun addSetsToWorkout(
        targetWorkout: Workout,
        updatedSets: List<WorkoutSet>,
        realm: Realm
    ): Workout? {
        return writeWorkout(targetWorkout, realm) { workout, _ ->
            workout.workoutSetList.addAll(updatedSets)
        }
    }

    suspend fun updateWorkoutSetsPaired(
        targetWorkout: Workout,
        updatedSets: List<WorkoutSet>,
        placeholderSets: List<WorkoutSet>,
        realm: Realm
    ): List<SetWithPlaceholder> {
        val updatedIdentities = mutableListOf<String>()
        val placeholderMap = mutableMapOf<String, WorkoutSet?>()
        // Both maps are filled inside the write and read only after writeWorkout has returned.
        val updatedWorkout = writeWorkout(targetWorkout, realm) { workout, _ ->
            for (placeholderSet in placeholderSets) {
                placeholderMap[placeholderSet.identity] = placeholderSet
            }

            for (workoutSet in updatedSets) {
                // Sets are matched by their idx position in the workout's list, not by identity. A
                // null idx or an out-of-range position skips that set.
                val currentSet =
                    workoutSet.idx?.let { workout.getWorkoutSetList().elementAtOrNull(it) }
                val updatedSetData = currentSet?.getSetDataList() ?: continue
                updatedIdentities.add(currentSet.identity)

                for (setData in workoutSet.setDataList) {
                    setData.setPosition = workoutSet.idx
                    val currentSetData =
                        updatedSetData.find { it.identity == setData.identity } ?: continue
                    currentSetData.setReps(setData.reps)
                    currentSetData.setWeight(setData.weight)
                    currentSetData.setDataTag(setData.dataTag)
                    currentSetData.setPosition = workoutSet.idx
                    currentSetData.setFlags(setData.getFlags())
                }
            }
        } ?: throw IllegalStateException("Failed to update workout")

        val newWorkoutSets =
            updatedWorkout
                .getWorkoutSetList()
                .filter { updatedIdentities.contains(it.identity) }
        return newWorkoutSets.map { SetWithPlaceholder(it, placeholderMap[it.identity]) }
    }

    suspend fun touchWorkout(targetWorkout: Workout, realm: Realm) {
        realm.writeUsingStrategy {
            val workout = findLatest(targetWorkout) ?: return@writeUsingStrategy
            for (set in workout.getWorkoutSetList()) {
                for (setData in set.setDataList) {
                    // Each reps value is assigned to itself so that every set entry is written in
                    // one transaction without changing data. A deleted workout makes this a no-op.
                    setData.reps = setData.reps
                }
            }
        }
    }

    suspend fun setSetWeight(setData: SetData, weight: Float?, realm: Realm): SetData {
        return writeSetUpdate(setData, realm, {
            this.weight = weight
        });
    }

    suspend fun setSetDuration(setData: SetData, duration: Long, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            restTimeMs = duration;
        }
    }

    suspend fun updateWorkoutDate(workoutObj: Workout, date: Date?, realm: Realm): Workout? {
        val updatedWorkout = writeWorkout(workoutObj, realm) { workout, _ ->
            workout.start = date
        }
        // The active workout id is cleared only when this workout is the active one and a date is
        // being set. Passing a null date leaves it active.
        if (defaultsManager.getActiveWorkoutId() == workoutObj.identity && date != null) {
            defaultsManager.setActiveWorkoutId(null)
        }
        // The !! throws after the write if the workout no longer exists, but only when a health
        // manager is present.
        healthConnectManager?.saveWorkout(updatedWorkout!!)
        return updatedWorkout
    }

    suspend fun updateSetReps(setData: SetData, reps: Int?, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            this.reps = reps
        }
    }

    suspend fun setWorkoutType(workoutObj: Workout, value: PlaceholderType, realm: Realm): Workout? {
        return writeWorkout(workoutObj, realm) { workout, _ ->
            workout.placeholderType = value.value
        }
    }

    suspend fun updateSetRepCount(setData: SetData, reps: Int?, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            repCount = reps
        }
    }

    suspend fun updateSetComment(setData: SetData, comment: String?, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            comments = comment
        }
    }

    suspend fun updateSetWeightWithTag(setData: SetData, weight: Float?, unit: WeightUnit, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            this.weight = weight;
            // The unit's tag is applied only when no tag exists, so an existing tag is kept.
            if (dataTag == null) {
                dataTag = unit.setType
            }
        }
    }

    suspend fun setWorkoutEndDate(workoutObj: Workout, endDate: Date?, realm: Realm) {
        val updatedWorkout = updateWorkoutInRealm(workoutObj, realm) { workout, _ ->
            workout.end = endDate;
        }
        // Workouts are exported only when an end date is set, so clearing the end date exports
        // nothing.
        if (updatedWorkout.end != null) {
            healthConnectManager?.saveWorkout(updatedWorkout)
        }
    }

   suspend fun addSetsFromTemplate(templateTag: SetType?, value: List<WorkoutSet>, workoutObj: Workout, i: Int, realm: Realm): List<WorkoutSet> {
        val setIdentities = value.map { it.identity }
        val updatedWorkout = writeWorkout(workoutObj, realm) { workout, _ ->
            for (entry in value.withIndex()) {
                // Insertion starts at i and keeps the order of value, so i = 3 with 2 sets fills
                // positions 3 and 4. i must lie within 0..size of the list. A non-null templateTag
                // overwrites every entry's tag.
                workout.workoutSetList.add(i + entry.index, entry.value)
                if (templateTag != null) {
                    for (setData in entry.value.setDataList) {
                        setData.dataTag = templateTag
                    }
                }
            }
        }
            ?: throw IllegalStateException("Workout lost after write")
        return updatedWorkout.workoutSetList.filter { setIdentities.contains(it.identity) }
    }

     suspend fun updateWorkoutNotes(workout: Workout, notes: String, realm: Realm): Workout? {
        return writeWorkout(workout, realm) { workoutObj, _ ->
            workoutObj.workoutNotes = notes
        }
    }

    suspend fun applyWorkoutTemplate(workoutObj: Workout, template: BodyweightEstimate?, realm: Realm): Workout? {
        val updatedWorkout = writeWorkout(workoutObj, realm) { workout, _ ->
            workout.bodyweightEstimate = template
        }
        // The profile is read after the write, and the weight export runs only when both a unit
        // and the updated workout exist.
        val weightUnit = ProfileLoader.instance.load(realm).weightUnit
        if (weightUnit != null && updatedWorkout != null) {
            healthConnectManager?.saveWorkoutWeight(updatedWorkout, weightUnit)
        }
        return updatedWorkout
    }

    /**
     * This is suspend but uses writeBlocking, so the caller's thread is held for the write.
     */
    suspend fun updateSetWeightWithTagBlocking(setData: SetData, weight: Float?, unit: WeightUnit, realm: Realm): SetData {
        return updateSetInRealm(setData, realm) {
            this.weight = weight
            if (dataTag == null) {
                dataTag = unit.setType
            }
        }
    }

    suspend fun updateWorkoutName(workoutObj: Workout, name: String, realm: Realm): Workout? {
        return writeWorkout(workoutObj, realm) { workout, _ ->
            workout.title = name
        }
    }

    suspend fun updateSetNotes(set: WorkoutSet, notes: String?, realm: Realm): WorkoutSet {
        val currentWorkout = set.workout
        val updatedWorkout = writeWorkout(currentWorkout, realm) { workout, _ ->
            val foundSet = workout.findSetByIdentity(set.identity)
            // A set that is not found is silently left alone, and the lookup after the write then
            // throws.
            foundSet?.comments = notes;
        }
        return updatedWorkout?.findSetByIdentity(set.identity)
            ?: throw IllegalStateException("No workout found when updating workout set notes")
    }

    suspend fun updateSetTag(set: WorkoutSet, tag: WeightUnit?, realm: Realm): WorkoutSet {
        return updateSetsByIndexInternal(listOf(set), realm, { workoutSet, _ ->
            workoutSet.getSetDataList().firstOrNull()?.dataTag = tag?.setType
        }).first()
    }

    suspend fun editWorkout(workoutObj: Workout, workoutSetData: List<SetData>, realm: Realm): Workout {
        val applyEdits = { workout: Workout, _: MutableRealm ->
            for (workoutSet in workout.workoutSetList) {
                for (newData in workoutSet.setDataList) {
                    // Each entry searches the whole input list, and only reps and weight are
                    // copied. Entries not in the list are unchanged.
                    val setData = workoutSetData.firstOrNull { d -> d.identity == newData.identity } ?: continue
                    newData.reps = setData.reps
                    newData.weight = setData.weight
                }
            }
        }
        return writeWorkout(workoutObj, realm, applyEdits) ?: throw IllegalStateException("Workout lost while editing")
    }

    suspend fun addExercisesToWorkout(workoutObj: Workout, exercise: List<Exercise>, realm: Realm): List<SetWithPlaceholder> {
        val updatedIdentities = mutableListOf<String>()
        val placeholderMap = mutableMapOf<String, WorkoutSet?>()
        val updatedWorkout = writeWorkout(workoutObj, realm) { workout, _ ->
            for (entry in exercise) {
                // Every exercise gets a new set appended at the end, so a repeated exercise yields
                // separate sets.
                val set = addNewSetToWorkout(entry, workout)
                updatedIdentities.add(set.identity)
            }
        } ?: throw IllegalStateException("Workout lost when adding exercises")
        return updatedWorkout.workoutSetList.filter { updatedIdentities.contains(it.identity) }.map { SetWithPlaceholder(it, placeholderMap[it.identity]) }
    }

    fun replaceWorkoutSets(
        workoutObj: Workout,
        targetWorkoutSets: List<WorkoutSet>,
        placeholders: List<WorkoutSet>,
        realm: Realm
    ): List<WorkoutSet> {
        val identities = targetWorkoutSets.map { it.identity }
        val updatedWorkout = updateWorkoutInRealm(workoutObj, realm) { workout, _ ->
            for (workoutSet in workout.workoutSetList) {
                if (!identities.contains(workoutSet.identity)) {
                    continue
                }
                // The first placeholder with the same exercise identity is used. Sets and
                // placeholders that both lack an exercise also match.
                val placeholder = placeholders.firstOrNull { it.exercise?.identity == workoutSet.exercise?.identity }
                copyPlaceholderValues(workoutSet, placeholder)
            }
        }
        return updatedWorkout.workoutSetList.filter { identities.contains(it.identity) }
    }

    suspend fun syncWorkoutSets(workoutObj: Workout, realm: Realm): Workout {
        return writeWorkout(workoutObj, realm) { workout, _ ->
            for (set in getIncompleteStrengthSets(workout)) {
                copyPlaceholderValues(
                    set,
                    workoutSetRepository.findLastSet(
                        set.exercise,
                        workout.date,
                        workout.templateWorkout,
                        workout.routineTemplate,
                        PlaceholderType.fromValue(workout.placeholderType),
                        realm
                    )
                )
            }
        } ?: throw IllegalStateException("Updated workout has been deleted")
    }

    fun getIncompleteStrengthSets(workout: Workout): List<WorkoutSet> {
        val strengthSets = workout.workoutSetList.filter { ExerciseType.fromTypeValue(it.exercise?.exerciseType) == ExerciseType.STRENGTH }
        return strengthSets.mapNotNull {
            val setData = it.setDataList
            when {
                // Sets with no entries are never reported. A set counts as incomplete if any entry
                // lacks reps or weight.
                setData.isEmpty() -> null
                setData.any { it.reps == null || it.weight == null } -> it
                else -> null
            }
        }
    }

    suspend fun updateSetFromPlaceholder(toDataObject: SetData, placeholderData: SetData?, realm: Realm): SetData {
        // A null placeholder returns the input unchanged without any write.
        if (placeholderData == null) {
            return toDataObject
        }
        return writeSetUpdate(toDataObject, realm) {
            // Each field keeps its own value and takes the placeholder's only when its own is
            // null.
            reps = reps ?: placeholderData.reps
            weight = weight ?: placeholderData.weight
            repCount = repCount ?: placeholderData.repCount
            dataTag = dataTag ?: placeholderData.dataTag
            restTimeMs = restTimeMs ?: placeholderData.restTimeMs
            comments = comments ?: placeholderData.comments
        }
    }

    suspend fun updateSetsByPosition(
        fromPosition: Int,
        updatedSets: List<WorkoutSet>,
        realm: Realm
    ): List<WorkoutSet> {
        return updateSetsByIndexInternal(updatedSets, realm) { workoutSet, _ ->
            workoutSet.idx = fromPosition;
        }
    }

    suspend fun createWorkout(realm: Realm): Workout {
        return realm.writeUsingStrategy {
            val workout = copyToRealm(Workout())
            workout.date = truncateInstant(RealmInstant.now())
            workout.placeholderType = PlaceholderType.BY_EXERCISE.value
            workout
        }
    }

    suspend fun createWorkoutWithTitle(title: String, realm: Realm): Workout {
        return realm.writeUsingStrategy {
            copyToRealm(Workout().also {
                it.date = truncateInstant(RealmInstant.now()); it.placeholderType = PlaceholderType.BY_EXERCISE.value; it.title = title
            })
        }
    }

    suspend fun createWorkoutForRoutine(title: String, routineIdentity: String, realm: Realm): Workout {
        return realm.writeUsingStrategy {
            // The routine is queried through realm and then resolved with findLatest so that the
            // new workout can reference it inside this transaction. A missing routine leaves
            // routineTemplate null.
            val routineObj = realm.query<Routine>("identity == \$0", routineIdentity).first().find()
            copyToRealm(Workout().also {
                it.date = truncateInstant(RealmInstant.now())
                it.routineTemplate = routineObj?.let { routine -> findLatest(routine) }
                it.placeholderType = PlaceholderType.BY_EXERCISE.value
                it.title = title
            })
        }
    }

    suspend fun deleteWorkout(workoutObj: Workout, realm: Realm) {
        // The active id is cleared before the delete, even if the delete later throws.
        if (workoutObj.identity == defaultsManager.getActiveWorkoutId()) {
            defaultsManager.setActiveWorkoutId(null)
        }
        updateWorkoutInRealm(workoutObj, realm) { workout, _ ->
            workoutRepository.deleteWorkout(workout, realm)
        }
    }

    fun findExerciseNameByIdentity(identity: String, realm: Realm): String? {
        // Returns the translation key, or null when no exercise has this identity.
        return realm.query<Exercise>("identity == \$0", identity).first().find()?.translationKey
    }

    fun addWorkoutSet(exercise: Exercise?, start: RealmInstant, workout: Workout?, routineTemplate: Routine?, placeholderType: PlaceholderType?, realm: Realm): WorkoutSet? {
        return workoutSetRepository.findLastSet(exercise, start, workout, routineTemplate, placeholderType, realm)
    }

}
