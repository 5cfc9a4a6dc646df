/*
 * Edits workouts, their sets and their set entries stored in Realm, with each change running in a
 * write transaction that first fetches the live copy of the passed object through findLatest.
 * Single-field changes go through four helpers (suspend write or writeBlocking, for a SetData or a
 * Workout) and are mostly handed to small action objects invoked on the live object. Template
 * values come from the last matching set found through the set repository and fill tags, weights
 * and reps of new or incomplete sets. The in-progress marker in user defaults is cleared when that
 * workout is given an end date, re-dated or deleted, and workouts are written to Health Connect
 * only when a manager is supplied.
 */
package app.workout

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.types.RealmInstant
import java.util.Date
import java.util.UUID
import preferences.UserDefaultsManager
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
import database.extensions.findSetByIdentity
import logging.Logger as AppLoggerHost
import units.WeightUnit
import units.BodyweightEstimate
import app.workout.exercise.ProfileLoader
import app.workout.items.AddSetDataItem
import io.realm.kotlin.ext.copyFromRealm

/**
 * healthConnectManager may be null, and then every Health Connect write below is skipped without
 * error.
 */
class WorkoutEditor(private val defaultsManager: UserDefaultsManager, internal val workoutSetRepository: LastSetFinder, internal val routineRepository:
    RoutineQueries, internal val workoutRepository:
    WorkoutQueries, private val healthConnectManager: HealthConnectManager?) {
    /**
     * Drops the sub-second part, so 1700000000 s plus 123456789 ns becomes 1700000000 s plus 0 ns;
     * new workouts start on a whole second.
     */
    internal fun truncateInstant(instant: RealmInstant): RealmInstant = RealmInstant.from(instant.epochSeconds, 0)

    /**
     * findLatest gives null when the entry was deleted before the transaction ran, and that null
     * becomes an IllegalStateException instead of a silent no-op.
     */
    private suspend fun writeSetUpdate(
        setData: SetData,
        realm: Realm,
        update: (SetData.() -> Unit)
    ): SetData {
        return realm.write {
            findLatest(setData)?.apply(update)
        } ?: throw IllegalStateException("Set deleted during write")
    }

    /**
     * Blocking variant of the set update; the !! throws if the entry no longer exists in the
     * realm.
     */
    private fun updateSetInRealm(setData: SetData, realm: Realm, update: SetData.() -> Unit): SetData {
        return realm.writeBlocking {
            val item = findLatest(setData)!!
            update(item)
            item
        }
    }

    /**
     * Yields null without calling update when workoutObj is null or has been deleted; update also
     * receives the MutableRealm so it can resolve other objects inside the same transaction.
     */
    internal suspend fun writeWorkout(workoutObj: Workout?, realm: Realm, update: (Workout, MutableRealm) -> Unit): Workout? {
        return realm.write {
            workoutObj?.let { findLatest(it) }?.also { update(it, this) }
        }
    }

    /**
     * Blocking variant: the calling thread waits for the write, and the !! throws if the workout
     * is gone.
     */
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

    /**
     * Only the workout of the first given set is scanned, so sets belonging to other workouts are
     * never updated; an empty list returns an empty list without opening a transaction.
     */
    private suspend fun updateSetsByIndexInternal(updatedSets: List<WorkoutSet>, realm: Realm, update: (WorkoutSet, MutableRealm) -> Unit): List<WorkoutSet> {
        val identities = updatedSets.map { it.identity }
        val updatedWorkout = updatedSets.firstOrNull()?.workout ?: return listOf()
        // Only the sets passed in are handed to the update
        val savedWorkout = writeWorkout(updatedWorkout, realm) { workout, mutableRealm ->
            for (workoutSet in workout.workoutSetList) {
                if (identities.contains(workoutSet.identity)) {
                    update(workoutSet, mutableRealm)
                }
            }
        } ?: throw IllegalStateException("Workout deleted while updating")
        // The result follows the order of the workout's set list, not the order of updatedSets.
        return savedWorkout.workoutSetList.filter { identities.contains(it.identity) }
    }

    /**
     * Gives null when there is no template set or when index is equal to or past its entry count,
     * e.g. index 3 on a template with 3 entries.
     */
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

    /**
     * The template entry is chosen by the target's current entry count, so a set with 2 entries
     * reads the template's third entry; a tagOverride is applied afterwards and so wins over the
     * template tag.
     */
    internal fun appendSetData(
        toSet: WorkoutSet,
        fromSet: WorkoutSet?,
        tagOverride: SetType? = null
    ): SetData {
        // The message is only built and sent when at least one logger is registered.
        if (AppLoggerHost.loggerCount != 0) {
            AppLoggerHost.debug("Adding set")
        }
        val newSetData = SetData()
        if (fromSet != null) {
            if (AppLoggerHost.loggerCount != 0) {
                AppLoggerHost.debug("Template workout set found")
            }
            val fromSetData = findSetDataAt(fromSet, toSet.setDataList.size)
            if (fromSetData != null) {
                if (AppLoggerHost.loggerCount != 0) {
                    AppLoggerHost.debug("Fetching tag from placeholder ${fromSetData.dataTag}")
                }
                newSetData.setDataTag(fromSetData.dataTag)
            }
        }
        if (tagOverride != null) {
            if (AppLoggerHost.loggerCount != 0) {
                AppLoggerHost.debug("Tag override ${tagOverride.value}")
            }
            newSetData.setDataTag(tagOverride)
        }
        // Adding to the list is what puts the new entry into the set; nothing is written to the
        // realm until the surrounding transaction commits.
        toSet.setDataList.add(newSetData)
        // The entry is looked up again by identity so the caller gets the element held by the list
        // rather than the object built above.
        return toSet.setDataList.first { it.identity == newSetData.identity }
    }

    /**
     * Must be called inside a write transaction on a live workout; the set is re-read from the
     * workout by identity for the same reason as in appendSetData.
     */
    internal fun addNewSetToWorkout(exercise: Exercise?, workout: Workout): WorkoutSet {
        val newSet = WorkoutSet()
        newSet.exercise = exercise
        workout.workoutSetList.add(newSet)
        return workout.findSetByIdentity(newSet.identity)!!
    }

    /**
     * Entries are paired by position, and only null weight or reps are filled, so values already
     * entered stay; with no placeholder, or no placeholder entry at that index, the fields stay
     * null.
     */
    private fun copyPlaceholderValues(workoutSet: WorkoutSet, placeholderSet: WorkoutSet?) {
        workoutSet.setDataList.forEachIndexed { index, setData ->
            val placeholderData = placeholderSet?.setDataList?.getOrNull(index)
            if (setData.weight == null) {
                setData.weight = placeholderData?.weight
            }
            if (setData.reps == null) {
                setData.reps = placeholderData?.reps
            }
        }
    }

    /**
     * DuplicateSetDataAction for setPosition is run on each matching set separately, each call
     * getting a one-element list.
     */
    suspend fun updateSetsByIndex(
        setPosition: Int,
        updatedSets: List<WorkoutSet>,
        realm: Realm
    ): List<WorkoutSet> {
        return updateSetsByIndexInternal(updatedSets, realm) { workoutSet, mutableRealm ->
            DuplicateSetDataAction(setPosition)(listOf(workoutSet), mutableRealm)
        }
    }

    /**
     * Appends the given sets after the existing ones; returns null if the workout no longer
     * exists.
     */
    suspend fun addSetsToWorkout(
        targetWorkout: Workout,
        updatedSets: List<WorkoutSet>,
        realm: Realm
    ): Workout? {
        return writeWorkout(targetWorkout, realm) { workout, _ ->
            workout.workoutSetList.addAll(updatedSets)
        }
    }

    /**
     * UpdateWorkoutSetsAction fills updatedIdentities and placeholderMap during the transaction,
     * and both are read only after it returns, so the result depends on the action recording every
     * set it touches.
     */
    suspend fun updateWorkoutSetsPaired(
        targetWorkout: Workout,
        updatedSets: List<WorkoutSet>,
        exerciseIdentities: List<String>,
        realm: Realm
    ): List<WorkoutSetAndPlaceholder> {
        val updatedIdentities = mutableListOf<String>()
        val placeholderMap = mutableMapOf<String, WorkoutSet?>()
        // A null result here means the workout was deleted or never existed, which is turned into
        // an exception.
        val updatedWorkout = writeWorkout(targetWorkout, realm,
            UpdateWorkoutSetsAction(updatedSets, exerciseIdentities, updatedIdentities, this, targetWorkout, realm, placeholderMap)
        ) ?: throw IllegalStateException("Failed to update workout")

        // Sets are picked from the saved workout so the returned objects reflect the committed
        // state.
        val newWorkoutSets =
            updatedWorkout
                .workoutSetList
                .filter { updatedIdentities.contains(it.identity) }
        // A set with no recorded placeholder is paired with null.
        return newWorkoutSets.map { WorkoutSetAndPlaceholder(it, placeholderMap[it.identity]) }
    }

    /**
     * Does nothing if the workout has been deleted.
     */
    suspend fun touchWorkout(targetWorkout: Workout, realm: Realm) {
        realm.write {
            val workout = findLatest(targetWorkout) ?: return@write
            for (set in workout.workoutSetList) {
                for (setData in set.setDataList) {
                    // Each reps is assigned its own value, so the transaction writes to every
                    // entry of every set without changing any value.
                    setData.reps = setData.reps
                }
            }
        }
    }

    /**
     * This and the other single-entry setters below each run one action or assignment on the live
     * entry and throw if it was deleted.
     */
    suspend fun setSetWeight(setData: SetData, weight: Float?, realm: Realm): SetData {
        return writeSetUpdate(setData, realm, {
            SetWeightAction(weight)(this)
        });
    }

    suspend fun setSetDuration(setData: SetData, duration: Long, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            SetRestTimeAction(duration)(this)
        }
    }

    /**
     * A null date writes nothing to the workout but still runs the transaction and the Health
     * Connect export.
     */
    suspend fun updateWorkoutDate(workoutObj: Workout, date: Date?, realm: Realm): Workout? {
        val updatedWorkout = writeWorkout(workoutObj, realm) { workout, mutableRealm ->
            if (date != null) SetWorkoutStartTimeAction(date)(workout, mutableRealm)
        }
        // The in-progress marker is cleared only when a real date was given and this workout holds
        // the marker.
        if (defaultsManager.workoutInProgress == workoutObj.identity && date != null) {
            defaultsManager.setWorkoutInProgress(null)
        }
        // The argument, including its !!, is evaluated only when a manager exists, so with no
        // manager a deleted workout simply returns null.
        healthConnectManager?.saveWorkoutRecord(updatedWorkout!!)
        return updatedWorkout
    }

    suspend fun updateSetReps(setData: SetData, reps: Int?, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            SetNumberAction(reps)(this)
        }
    }

    /**
     * SetWorkoutTypeAction is passed directly as the (Workout, MutableRealm) update.
     */
    suspend fun setWorkoutType(workoutObj: Workout, value: PlaceholderType, realm: Realm): Workout? {
        return writeWorkout(workoutObj, realm, SetWorkoutTypeAction(value))
    }

    suspend fun updateSetRepCount(setData: SetData, reps: Int?, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            SetRepCountAction(reps)(this)
        }
    }

    /**
     * A null comment clears the entry's notes.
     */
    suspend fun updateSetComment(setData: SetData, comment: String?, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            notes = comment
        }
    }

    suspend fun updateSetWeightWithTag(setData: SetData, weight: Float?, unit: WeightUnit, realm: Realm): SetData {
        return writeSetUpdate(setData, realm) {
            SetWeightAndUnitAction(weight, unit)(this)
        }
    }

    /**
     * Uses the blocking write, so this suspend call holds its thread until the transaction
     * finishes, and throws if the workout is gone.
     */
    suspend fun setWorkoutEndDate(workoutObj: Workout, endDate: Date?, realm: Realm) {
        val updatedWorkout = updateWorkoutInRealm(workoutObj, realm, SetWorkoutDateAction(endDate))
        // A finished workout is no longer the one in progress (the main screen offers no Resume for it).
        if (endDate != null && workoutObj.identity == defaultsManager.workoutInProgress) {
            defaultsManager.setWorkoutInProgress(null)
        }
        // The export depends on the stored end after the write, not on endDate itself.
        if (updatedWorkout.end != null) {
            healthConnectManager?.saveWorkoutRecord(updatedWorkout)
        }
    }

   /**
    * A null templateTag is written as NORMAL; a set missing from the workout or with no entry at
    * index i is skipped.
    */
   suspend fun addSetsFromTemplate(templateTag: SetType?, value: List<WorkoutSet>, workoutObj: Workout, i: Int, realm: Realm): List<WorkoutSet> {
        val setIdentities = value.map { it.identity }
        // The tag of the entry at index i is set in every given set.
        val updatedWorkout = writeWorkout(workoutObj, realm) { workout, _ ->
            for (set in value) {
                workout.findSetByIdentity(set.identity)?.setDataList?.getOrNull(i)?.setDataTag(templateTag ?: SetType.NORMAL)
            }
        }
            ?: throw IllegalStateException("Workout lost after write")
        // The returned sets come from the saved workout and follow its order.
        return updatedWorkout.workoutSetList.filter { setIdentities.contains(it.identity) }
    }

     suspend fun updateWorkoutNotes(workout: Workout, notes: String?, realm: Realm): Workout? {
        return writeWorkout(workout, realm) { workoutObj, _ ->
            workoutObj.notes = notes
        }
    }

    /**
     * A null template clears both the body weight and its unit on the workout.
     */
    suspend fun applyWorkoutTemplate(workoutObj: Workout, template: BodyweightEstimate?, realm: Realm): Workout? {
        val updatedWorkout = writeWorkout(workoutObj, realm) { workout, _ ->
            workout.weight = template?.number
            workout.weightUnit = template?.weightUnit?.value
        }
        // The profile's weight unit is read after the write; the workout is sent to Health Connect
        // only when that unit exists and the workout was found.
        val weightUnit = ProfileLoader.loadProfile(realm).weightUnit
        if (weightUnit != null && updatedWorkout != null) {
            healthConnectManager?.saveWorkout(updatedWorkout, weightUnit)
        }
        return updatedWorkout
    }

    /**
     * Same change as updateSetWeightWithTag, but through writeBlocking.
     */
    suspend fun updateSetWeightWithTagBlocking(setData: SetData, weight: Float?, unit: WeightUnit, realm: Realm): SetData {
        return updateSetInRealm(setData, realm) {
            SetWeightAndUnitAction(weight, unit)(this)
        }
    }

    suspend fun updateWorkoutName(workoutObj: Workout, name: String?, realm: Realm): Workout? {
        return writeWorkout(workoutObj, realm) { workout, _ ->
            workout.title = name
        }
    }

    /**
     * A set with no workout, or a workout deleted before the write, ends in the exception below.
     */
    suspend fun updateSetNotes(set: WorkoutSet, notes: String?, realm: Realm): WorkoutSet {
        val currentWorkout = set.workout
        val updatedWorkout = writeWorkout(currentWorkout, realm) { workout, _ ->
            val foundSet = workout.findSetByIdentity(set.identity)
            foundSet?.notes = notes;
        }
        return updatedWorkout?.findSetByIdentity(set.identity)
            ?: throw IllegalStateException("No workout found when updating workout set notes")
    }

    /**
     * canResetWeightUnit is set to false together with the unit; a null tag clears the unit, and
     * first() throws if the set is no longer in its workout.
     */
    suspend fun updateSetTag(set: WorkoutSet, tag: WeightUnit?, realm: Realm): WorkoutSet {
        return updateSetsByIndexInternal(listOf(set), realm, { workoutSet, _ ->
            workoutSet.canResetWeightUnit = false
            workoutSet.weightUnit = tag?.value
        }).first()
    }

    /**
     * For example, given sets B and A while the workout holds A, B, C, the list becomes B, A, C.
     */
    suspend fun editWorkout(workoutObj: Workout, workoutSetData: List<WorkoutSet>, realm: Realm): Workout {
        val applyEdits = { workout: Workout, _: MutableRealm ->
            // The sets take the order of the given list; sets not in it follow in their old order.
            // Unmanaged copies are taken first, then put back one by one, keeping their
            // identities and their links to the exercises.
            val order = workoutSetData.map { it.identity }
            val sorted = workout.workoutSetList.sortedBy { set -> order.indexOf(set.identity).let { if (it < 0) Int.MAX_VALUE else it } }
            val copies = sorted.map { set -> set.copyFromRealm().also { it.exercise = set.exercise } }
            copies.forEachIndexed { index, copy -> workout.workoutSetList[index] = copy }
        }
        // writeWorkout's null result means the workout was deleted before the transaction.
        return writeWorkout(workoutObj, realm, applyEdits) ?: throw IllegalStateException("Workout lost while editing")
    }

    /**
     * Each exercise gets one new set and one entry in the same transaction; placeholderMap keeps
     * the template set found for each new set so the caller receives it with the set.
     */
    suspend fun addExercisesToWorkout(workoutObj: Workout, exercise: List<Exercise>, realm: Realm): List<WorkoutSetAndPlaceholder> {
        val updatedIdentities = mutableListOf<String>()
        val placeholderMap = mutableMapOf<String, WorkoutSet?>()
        // Exercises added together share one superset id
        val supersetId = if (exercise.size > 1) UUID.randomUUID().toString() else null
        val updatedWorkout = writeWorkout(workoutObj, realm) { workout, mutableRealm ->
            for (entry in exercise) {
                // The exercise is resolved with findLatest so the new set links to the live object
                // in this transaction.
                val set = addNewSetToWorkout(mutableRealm.findLatest(entry), workout)
                set.supersetId = supersetId
                // The first entry takes its tag from the target set of the exercise, if any.
                val placeholder = addWorkoutSet(entry, workout.start, workout.template, workout.routine, PlaceholderType.fromType(workout.placeholderType), realm)
                placeholderMap[set.identity] = placeholder
                appendSetData(set, placeholder)
                updatedIdentities.add(set.identity)
            }
        } ?: throw IllegalStateException("Workout lost when adding exercises")
        // Only the sets created in this call are returned, in workout order.
        return updatedWorkout.workoutSetList.filter { updatedIdentities.contains(it.identity) }.map { WorkoutSetAndPlaceholder(it, placeholderMap[it.identity]) }
    }

    /**
     * Blocking write; each listed set takes missing weight and reps from the first placeholder
     * with the same exercise identity, so a set with no exercise matches the first placeholder
     * that also has none.
     */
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
                val placeholder = placeholders.firstOrNull { it.exercise?.identity == workoutSet.exercise?.identity }
                copyPlaceholderValues(workoutSet, placeholder)
            }
        }
        return updatedWorkout.workoutSetList.filter { identities.contains(it.identity) }
    }

    /**
     * Each strength set that has an entry missing reps or weight is filled from the last matching
     * set found for that exercise, using the workout's start, template, routine and placeholder
     * type.
     */
    suspend fun syncWorkoutSets(workoutObj: Workout, realm: Realm): Workout {
        return writeWorkout(workoutObj, realm) { workout, _ ->
            for (set in getIncompleteStrengthSets(workout)) {
                copyPlaceholderValues(
                    set,
                    workoutSetRepository.findLastSet(
                        set.exercise,
                        workout.start,
                        workout.template,
                        workout.routine,
                        PlaceholderType.fromType(workout.placeholderType),
                        realm
                    )
                )
            }
        } ?: throw IllegalStateException("Updated workout has been deleted")
    }

    /**
     * For example, a strength set with entries (10 reps, 50 kg) and (null reps, 50 kg) is
     * returned, while one with no entries or only complete entries is not; other exercise types
     * are never returned.
     */
    fun getIncompleteStrengthSets(workout: Workout): List<WorkoutSet> {
        val strengthSets = workout.workoutSetList.filter { ExerciseType.fromTypeValue(it.exercise?.exerciseType) == ExerciseType.STRENGTH }
        return strengthSets.mapNotNull {
            val setData = it.setDataList
            when {
                setData.isEmpty() -> null
                setData.any { it.reps == null || it.weight == null } -> it
                else -> null
            }
        }
    }

    /**
     * With no placeholder the entry is returned unchanged and no transaction is opened.
     */
    suspend fun updateSetFromPlaceholder(toDataObject: SetData, placeholderData: SetData?, realm: Realm): SetData {
        if (placeholderData == null) {
            return toDataObject
        }
        // Every field uses the elvis form, so only null fields take the placeholder value; a
        // filled field is never overwritten.
        return writeSetUpdate(toDataObject, realm) {
            reps = reps ?: placeholderData.reps
            weight = weight ?: placeholderData.weight
            kcal = kcal ?: placeholderData.kcal
            distance = distance ?: placeholderData.distance
            duration = duration ?: placeholderData.duration
            notes = notes ?: placeholderData.notes
        }
    }

    /**
     * RemoveSetDataAction for fromPosition is applied to each matching set on its own.
     */
    suspend fun updateSetsByPosition(
        fromPosition: Int,
        updatedSets: List<WorkoutSet>,
        realm: Realm
    ): List<WorkoutSet> {
        return updateSetsByIndexInternal(updatedSets, realm) { workoutSet, mutableRealm ->
            RemoveSetDataAction(fromPosition)(listOf(workoutSet), mutableRealm)
        }
    }

    /**
     * The fields are set on the managed object returned by copyToRealm, so they are saved in the
     * same transaction.
     */
    suspend fun createWorkout(realm: Realm): Workout {
        return realm.write {
            val workout = copyToRealm(Workout())
            workout.start = truncateInstant(RealmInstant.now())
            workout.placeholderType = PlaceholderType.BY_EXERCISE.type
            workout
        }
    }

    /**
     * Same defaults as createWorkout, plus the title, set on the unmanaged object before it is
     * copied in.
     */
    suspend fun createWorkoutWithTitle(title: String, realm: Realm): Workout {
        return realm.write {
            copyToRealm(Workout().also {
                it.start = truncateInstant(RealmInstant.now()); it.placeholderType = PlaceholderType.BY_EXERCISE.type; it.title = title
            })
        }
    }

    suspend fun createWorkoutForRoutine(title: String, routineIdentity: String, realm: Realm): Workout {
        return realm.write {
            // When no routine has this identity the new workout is created with a null routine
            // rather than failing.
            val routineObj = realm.query<Routine>("identity == \$0", routineIdentity).first().find()
            copyToRealm(Workout().also {
                it.start = truncateInstant(RealmInstant.now())
                // The query result is resolved with findLatest so the workout links to the
                // routine's live copy in this transaction.
                it.routine = routineObj?.let { routine -> findLatest(routine) }
                it.placeholderType = PlaceholderType.BY_EXERCISE.type
                it.title = title
            })
        }
    }

    /**
     * The in-progress marker is cleared before the delete, and the delete runs as a blocking write
     * through DeleteWorkoutAction.
     */
    suspend fun deleteWorkout(workoutObj: Workout, realm: Realm) {
        if (workoutObj.identity == defaultsManager.workoutInProgress) {
            defaultsManager.setWorkoutInProgress(null)
        }
        updateWorkoutInRealm(workoutObj, realm, DeleteWorkoutAction(realm, this))
    }

    fun findExerciseNameByIdentity(identity: String, realm: Realm): String? {
        // Returns the exercise's translationKey, or null when no exercise has this identity.
        return realm.query<Exercise>("identity == \$0", identity).first().find()?.translationKey
    }

    /**
     * Writes nothing; returns the last matching set from the set repository, or null when none is
     * found.
     */
    fun addWorkoutSet(exercise: Exercise?, start: RealmInstant, workout: Workout?, routineTemplate: Routine?, placeholderType: PlaceholderType?, realm: Realm): WorkoutSet? {
        return workoutSetRepository.findLastSet(exercise, start, workout, routineTemplate, placeholderType, realm)
    }

    /**
     * Adds one entry to each set of the section. Each entry takes the tag of the target's entry
     * at the same place, and every set then takes the tag of the first set.
     */
    suspend fun addSet(item: AddSetDataItem, realm: Realm): List<WorkoutSet> {
        val group = item.workoutSetGroup
        val identities = group.workoutSets.map { it.identity }
        // Kept outside the lambda so the entry added to the first group set can pass its tag to
        // the sets handled after it.
        var firstSetData: SetData? = null
        // Sets are visited in workout order, so a set reached before the group's first set keeps
        // its own tag.
        return updateSetsByIndexInternal(group.workoutSets, realm) { workoutSet, _ ->
            val placeholder = group.placeholderWorkoutSets.getOrNull(identities.indexOf(workoutSet.identity))
            // The placeholder is chosen by the set's position in the group; a set not in the group
            // gets null through getOrNull.
            val setData = appendSetData(workoutSet, placeholder)
            if (workoutSet.identity == identities.first()) {
                firstSetData = setData
            } else {
                firstSetData?.let { workoutSet.setDataList.last().setDataTag(it.dataTag) }
            }
        }
    }

    /**
     * Copies the workout into the routine with the same title, or into a new routine.
     */
    suspend fun saveRoutine(workout: Workout, realm: Realm) {
        // The action runs inside one transaction and receives the editor, so it can use the
        // helpers above.
        realm.write { SaveWorkoutAction(workout, this@WorkoutEditor, realm)(this) }
    }

    /**
     * The copy is made inside one transaction; placeholderType is handed to the action as given.
     */
    suspend fun copyWorkout(identity: String, placeholderType: String?, realm: Realm): Workout {
        return realm.write { CopyWorkoutAction(realm, identity, this@WorkoutEditor, placeholderType)(this) }
    }

    /**
     * The new workout is built by CreateWorkoutFromRoutine inside one transaction.
     */
    suspend fun createFromRoutine(routineIdentity: String, realm: Realm): Workout {
        return realm.write { CreateWorkoutFromRoutine(routineIdentity, this@WorkoutEditor)(this) }
    }

    /**
     * Writes the workout to Health Connect.
     */
    suspend fun export(workout: Workout) {
        // Does nothing when no Health Connect manager was supplied.
        healthConnectManager?.saveWorkoutRecord(workout)
    }
}

/**
 * These top-level functions forward to the editor's internal helpers with the editor passed in
 * explicitly.
 */
internal fun appendSetDataStatic(editor: WorkoutEditor, toSet: WorkoutSet, fromSet: WorkoutSet?): SetData =
    editor.appendSetData(toSet, fromSet)

internal fun createSetForExerciseStatic(editor: WorkoutEditor, exercise: Exercise?, workout: Workout): WorkoutSet =
    editor.addNewSetToWorkout(exercise, workout)

internal fun truncateInstantStatic(editor: WorkoutEditor, instant: RealmInstant): RealmInstant =
    editor.truncateInstant(instant)
