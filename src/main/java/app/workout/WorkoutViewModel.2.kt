/*
 * Runs the workout screen: it loads or creates a workout in Realm, observes selected fields of it,
 * and turns each change into header data, a title with the running timer's time left, menu state,
 * and a list of sections built from superset groups. setup must run first, because it stores the
 * workout identity in the SavedStateHandle, and nearly every other method reads that identity back
 * through currentWorkout() to query the workout again. User edits go to WorkoutEditor methods
 * inside coroutines. Some then rebuild one section by id through updateSection, while others rely
 * on the observed flow to rebuild the header and every section. One-off outcomes such as
 * navigation, dialogs and validation errors are sent through events, and section ids stay stable
 * across rebuilds through the sectionIds map.
 */
package app.workout

import sp.repcount.services.finishreminder.FinishReminderWorker
import android.app.Application
import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.config.formatDateTime
import app.config.DialogMessageData
import app.config.DialogType
import app.config.SingleLiveEvent
import app.config.getWorkoutSetRef
import app.config.sameRefSets
import units.BodyweightEstimate
import units.WeightUnit
import preferences.UserDefaultsManager
import app.logging.Logger
import app.purchase.CheckoutFacade
import io.realm.kotlin.ext.asFlow
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.ObjectChange
import app.realm.facade.RealmUtils2
import app.sound.TimerState2
import app.ui.extensions.formatFloat
import app.ui.extensions.toEpochMillis
import app.workout.exercise.SetDataRef
import app.workout.exercise.ProfileLoader
import app.workout.items.AddSetDataItem
import app.workout.items.HeaderDataItem
import app.workout.items.WorkoutSectionMapper
import app.workout.items2.CardioSetItem
import app.workout.items2.SetItem
import app.workout.items2.WeightedSetItem
import workout.SetActionData
import com.revenuecat.purchases.PurchasesError
import database.extensions.findSetDataByIdentity
import database.extensions.groupSetsBySuperset
import database.extensions.isActiveToday
import database.extensions.setIndex
import database.extensions.supersetSets
import database.extensions.toWorkoutRef
import database.extensions.toSetSummary
import app.workout.exercise.ExerciseRef
import io.realm.kotlin.types.RealmInstant
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.SetData
import sp.repcount.database.model.SetType
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Workout
import sp.repcount.database.model.WorkoutSet
import sp.repcount.database.model.ref.WorkoutSetRef
import sp.repcount.services.timer.TimerControl

/**
 * ViewModel of the workout screen.
 */
class WorkoutViewModel(
    application: Application,
    internal val model: WorkoutEditor,
    private val setItemDataFactory: WorkoutSectionMapper,
    private val checkoutFacade: CheckoutFacade,
    private val descriptionFactory: WorkoutTextFormatter,
    private val timerModel: TimerControl,
    private val defaultsManager: UserDefaultsManager,
    private val analytics: AnalyticsTracker,
    val state: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Keys into the SavedStateHandle. WORKOUT_ID_KEY also backs the workoutId LiveData, so writing
     * the id in setup updates its observers.
     */
    companion object {
        val WORKOUT_ID_KEY = "workout_id"
        val CURRENT_WORKOUT_KEY = "is_current_workout"
        val ERROR_KEY = "error"

        fun missingTitleTag() = "missing_title"
    }

    /**
     * Assigned only inside the coroutine launched by setup. The timer observer in init checks
     * isInitialized because timer states can arrive before that assignment.
     */
    private lateinit var workoutFlow: StateFlow<ObjectChange<Workout>>

    /**
     * Set before exercises are added so that the list scrolls once they appear
     */
    var pendingScroll = false

    /**
     * The single Realm instance used for every query in this class and passed to every
     * WorkoutEditor call.
     */
    internal val realm = RealmUtils2.getDefaultRealm("WorkoutViewModel")

    // section identifiers by the identity of the first workout set of each section
    private var sectionIds: MutableMap<String, String> = LinkedHashMap()

    /**
     * Filled with postValue from updateHeader, and its item is also changed in place by the notes,
     * name and weight setters.
     */
    private var headerData = MutableLiveData<HeaderDataItem?>(null)

    /**
     * The backing list behind sections. replaceSection sets it directly on the main thread, and
     * loadSectionsFrom posts it.
     */
    private var sectionsData = MutableLiveData<List<WorkoutSetGroupListItemSection>>(emptyList())

    /**
     * The header displayed above the exercise list
     */
    val header: LiveData<HeaderDataItem?> = headerData

    /**
     * The sections displayed as the exercise list
     */
    val sections: MutableLiveData<List<WorkoutSetGroupListItemSection>> = sectionsData

    /**
     * Comes from the saved state, so it emits when setup writes the saved workout identity.
     */
    val workoutId: MutableLiveData<String> = state.getLiveData(WORKOUT_ID_KEY)

    /**
     * Carries one-time screen events such as navigation, dialogs, sharing and validation errors.
     * Callers that use .value instead of postValue must be on the main thread.
     */
    val events = SingleLiveEvent<WorkoutScreenEvent>()

    /**
     * The navigation title with the remaining timer time
     */
    val titleData = MediatorLiveData<TitleData>()

    /**
     * Rebuilt in updateHeader on every workout change.
     */
    val controlsState = MutableLiveData<WorkoutMenuState>()

    /**
     * Read once when the ViewModel is built, so later changes to the preference are not seen by
     * actionButtonsVisible.
     */
    private val defaultsFlag = defaultsManager.isKeepScreenOn

    /**
     * The timer's state flow exposed as LiveData. It is collected only while observed, which
     * happens through titleData's source in init.
     */
    val timerLiveData = timerModel.state.asLiveData()

    init {
        // Each timer tick recomputes the title. The isInitialized guard skips ticks that arrive
        // before setup has created workoutFlow, because reading its value earlier would throw.
        titleData.addSource(timerLiveData) {
            if (::workoutFlow.isInitialized) {
                updateHeaderAndTitle()
            }
        }
    }

    /**
     * Loads the workout and keeps observing it
     *
     * @param isCurrentWorkout indicates if we are editing the current workout - shared in [state]
     */
    fun setup(
        workoutId: String?,
        routineId: String?,
        sourceWorkoutId: String?,
        isCurrentWorkout: Boolean,
        templateId: String?
    ) {
        // Loading, the write to saved state and the collection all run in one coroutine, so the
        // flow exists only after the workout is resolved.
        viewModelScope.launch {
            // A saved id takes precedence over the argument, so a restored screen reopens the same
            // workout. For example, a workout first created from routine R is reopened by its
            // stored id, and loadWorkout never reaches the routine branch again.
            val workout = loadWorkout(
                state.get<String>(WORKOUT_ID_KEY) ?: workoutId,
                routineId,
                sourceWorkoutId,
                templateId
            )
            // Checked before the id is written below, so the start event is tracked only on the
            // first setup and not after a restore.
            if (state.get<String>(WORKOUT_ID_KEY) == null) {
                logEdit(routineId, sourceWorkoutId)
            }
            // Must happen before anything reads currentWorkout(), because that query uses this
            // saved id.
            state[WORKOUT_ID_KEY] = workout.identity
            state[CURRENT_WORKOUT_KEY] = isCurrentWorkout
            // Only changes to these fields emit. stateIn keeps the latest result in
            // workoutFlow.value, which the title reads synchronously.
            workoutFlow = workout.asFlow(
                listOf(
                    "start",
                    "end",
                    "placeholderType",
                    "workoutSetList",
                    "workoutSetList.exercise",
                    "workoutSetList.weightUnit"
                )
            ).stateIn(viewModelScope)
            // collectLatest cancels work on an older change when a newer one arrives, so only the
            // latest state reaches the header and the sections.
            workoutFlow.collectLatest { result ->
                val changedWorkout = result.obj ?: return@collectLatest
                // Skips a Workout that is no longer valid so that its fields are not read.
                if (!changedWorkout.isValid()) return@collectLatest
                updateHeader(changedWorkout)
                loadSectionsFrom(changedWorkout)
            }
        }
    }

    /**
     * Builds the title from the workout's start, formatted by formatDateTime. While the timer runs
     * it adds the remaining time as minutes and seconds, and otherwise it sets a null timer part.
     * It sets titleData.value directly, so callers must be on the main thread.
     */
    private fun updateHeaderAndTitle() {
        val workout = workoutFlow.value.obj ?: return
        if (!workout.isValid()) return

        val navigationTitle = Date(workout.start.toEpochMillis()).formatDateTime()

        // show the time left in the title if the timer is running
        val timer = timerLiveData.value
        // Example: with 125 seconds left, 125 / 60 = 2 and 125 % 60 = 5, which gives "02:05".
        if (timer?.timerStatus == TimerState2.STARTED) {
            val time = timerLiveData.value!!.numSecondsLeft / 60
            val sec = timerLiveData.value!!.numSecondsLeft % 60
            val timerTitle = String.format(Locale.getDefault(), "%02d:%02d", time, sec)
            titleData.value = TitleData(navigationTitle, timerTitle)
            return
        }
        titleData.value = TitleData(navigationTitle, null)
    }

    /**
     * The workout as last written, queried again by its saved id: the flow emits only on its key
     * paths, so its value can miss a title or set value typed last. Null before setup stores the id.
     */
    private fun currentWorkout(): Workout? {
        val id = state.get<String>(WORKOUT_ID_KEY) ?: return null
        return realm.query(Workout::class, "identity == $0", id).first().find()
    }

    /**
     * Returns the keep-screen-on preference that was captured at construction.
     */
    fun actionButtonsVisible(): Boolean { return defaultsFlag }

    /**
     * Returns false until setup has stored the flag.
     */
    private fun isCurrentWorkout(): Boolean {
        return state.get<Boolean>(CURRENT_WORKOUT_KEY) ?: false
    }

    /**
     * Verify there are no duplicate section identifiers in the list
     */
    private fun containsDuplicateEntries(sections: List<WorkoutSetGroupListItemSection>): Boolean {
        // Groups sections by id, then reports whether any group holds more than one section. For
        // example, the ids [a, b, a] give group a a size of 2, so the result is true. Callers only
        // log the result.
        val duplicateSectionIds = sections.groupBy { it.sectionId }
        return duplicateSectionIds.any { entry -> entry.value.size > 1 }
    }

    /**
     * Returns the section with section id [sectionId]
     */
    private fun findSection(sectionId: String): WorkoutSetGroupListItemSection? {
        // Searches the last value set on sectionsData, which may not yet include a postValue that
        // is still pending.
        return sectionsData.value?.find { it.sectionId == sectionId }
    }

    private suspend fun replaceSection(sectionId: String, section: WorkoutSetGroupListItemSection) {
        // sectionsData.value may only be set on the main thread, so the whole read, modify and
        // write sequence runs there.
        withContext(Dispatchers.Main) {
            val newSections = (sectionsData.value ?: emptyList()).toMutableList()
            val index = newSections.indexOfFirst { it.sectionId == sectionId }
            // An unknown id is logged and the list is left unchanged.
            if (index == -1) {
                Logger.error("Failed to replace section in workout")
                return@withContext
            }
            // Removing and inserting at the same index keeps the section in its position in the
            // list.
            newSections.removeAt(index)
            newSections.add(index, section)
            // Duplicates are only logged, and the list is still published.
            if (containsDuplicateEntries(newSections)) {
                Logger.error("Duplicate entries after Replace Section")
            }
            sectionsData.value = newSections
        }
    }

    /**
     * Refresh the [header], the title and the [controlsState] from the workout
     *
     * @param newWorkout the workout as read from the database
     */
    private suspend fun updateHeader(newWorkout: Workout) {
        Logger.info("Refresh header")

        headerData.postValue(newWorkout.toWorkoutInfo(getUnitPreferences(), getApplication<Application>()))
        updateHeaderAndTitle()

        // The third flag is true when the workout has a routine or a template. The fourth is true
        // when the sets form more than one superset group.
        controlsState.value = WorkoutMenuState(
            newWorkout.isActiveToday,
            isCurrentWorkout(),
            newWorkout.routine != null || newWorkout.template != null,
            newWorkout.groupSetsBySuperset().size > 1,
            isCurrentWorkout(),
            newWorkout.toWorkoutRef()
        )

        // remember the workout id while it is active
        if (newWorkout.isActiveToday) {
            // While the workout is active today, its id is stored as in progress and the finish
            // reminder is scheduled with the user's reminder duration.
            defaultsManager.setWorkoutInProgress(newWorkout.identity)
            FinishReminderWorker.schedule(getApplication(), defaultsManager.reminderDuration)
        } else {
            // In any other case the marker is cleared and the reminder is scheduled with -1
            // instead of a duration.
            defaultsManager.setWorkoutInProgress(null)
            FinishReminderWorker.schedule(getApplication(), -1)
        }
    }

    /**
     * Builds the header item. The date is shown as weekday, day and short month in the device
     * locale, the start and end are shown as times, and the body weight is converted into the
     * profile unit.
     */
    private fun Workout.toWorkoutInfo(
        defaultUnit: WeightUnit,
        context: Context
    ): HeaderDataItem {
        val dateFormat = SimpleDateFormat("EEE, d MMM", Locale.getDefault())
        val date = dateFormat.format(Date(start.toEpochMillis()))

        // The stored body weight is read in the workout's own unit and converted into defaultUnit
        // before formatting. A null weight leaves the field null.
        val weightValue = if (weight != null) {
            val workoutWeightUnit = WeightUnit.fromValue(weightUnit)
            val weightFormatter = BodyweightEstimate(weight!!.toFloat(), workoutWeightUnit)
            val value = weightFormatter.valueIn(defaultUnit)
            value.formatFloat()
        } else {
            null
        }

        return HeaderDataItem(
            this,
            title,
            notes,
            weightValue,
            date,
            start.formatTime(context),
            end.formatTime(context)
        )
    }

    /**
     * Formats with the device's time format, which follows the user's 12- or 24-hour setting. A
     * null instant gives an empty string.
     */
    private fun RealmInstant?.formatTime(context: Context): String {
        return if (this != null) {
            DateFormat.getTimeFormat(context).format(Date(toEpochMillis()))
        } else ""
    }

    /**
     * Returns the profile's weight unit, or WeightUnit.DEFAULT when the profile has none.
     */
    fun getUnitPreferences(): WeightUnit {
        return ProfileLoader.loadProfile(realm).weightUnit ?: WeightUnit.DEFAULT
    }

    /**
     * Saves the current workout as a routine and then posts a confirmation snackbar. The snackbar
     * is posted whether or not a workout was found.
     */
    internal suspend fun saveRoutine(context: Context) {
        currentWorkout()?.let {
            model.saveRoutine(it, realm)
        }
        events.postValue(
            WorkoutScreenEvent.ShowMessage(
                DialogMessageData(
                    DialogType.SNACK,
                    context.getString(R.string.workout__routine_saved),
                    null,
                    "",
                    true
                )
            )
        )
    }

    /**
     * Resolves the workout in a fixed order of precedence: an existing identity, then a copy of
     * sourceWorkoutId with templateId, then a new workout from routineId, and last a new empty
     * workout.
     */
    private suspend fun loadWorkout(
        workoutId: String?,
        routineId: String?,
        sourceWorkoutId: String?,
        templateId: String?
    ): Workout {
        if (workoutId != null) {
            return realm.query(Workout::class, "identity == '$workoutId'").first().find()!!
        }
        if (sourceWorkoutId != null) {
            return model.copyWorkout(sourceWorkoutId, templateId, realm)
        }
        if (routineId != null) {
            return model.createFromRoutine(routineId, realm)
        }
        return model.createWorkout(realm)
    }

    /** Builds the rows again from the stored workout: a value typed since the last build is stored, not in the rows. */
    fun reloadSections() {
        viewModelScope.launch { currentWorkout()?.let { loadSectionsFrom(it) } }
    }

    /**
     * Uses postValue, so it can be called from any thread.
     */
    private suspend fun loadSectionsFrom(workout: Workout) {
        val newSections = groupSections(workout)
        sectionsData.postValue(newSections)
    }

    /**
     * Superset grouping runs on the caller's thread. Building the sections runs on
     * Dispatchers.Default, and the result is handed back through the lateinit variable.
     */
    private suspend fun groupSections(workout: Workout): List<WorkoutSetGroupListItemSection> {
        lateinit var groups: List<WorkoutSetGroupListItemSection>
        val workoutSetGroups = workout.groupSetsBySuperset()
        withContext(Dispatchers.Default) {
            groups = workoutSetGroups.map { sets ->
                val sectionId = sectionIds.getOrPut(sets.first().identity) { UUID.randomUUID().toString() }
                // The target (placeholder) set of each set is looked up again on a full reload.
                createSection(sets, sets.map { placeholderOf(workout, it) }, sectionId)
            }
        }
        return groups
    }

    /**
     * Delegates to model.addWorkoutSet with the set's exercise and the workout's start, template,
     * routine and placeholder type. The returned set, or null, becomes the placeholder entry for
     * the set.
     */
    private fun placeholderOf(workout: Workout, set: WorkoutSet): WorkoutSet? {
        return model.addWorkoutSet(set.exercise, workout.start, workout.template, workout.routine, PlaceholderType.fromType(workout.placeholderType), realm)
    }

    /**
     * Builds the section with the workout read again from the database. The changed sets and the
     * placeholder entries are paired by position inside WorkoutSetGroup.
     */
    private fun createSection(
        changedSets: List<WorkoutSet>,
        workoutSets: List<WorkoutSet?>,
        sectionId: String
    ): WorkoutSetGroupListItemSection {
        val workout = currentWorkout()!!
        val source = WorkoutSetGroup(workout, changedSets, workoutSets)
        return setItemDataFactory.createWorkoutSetSection(source, isCurrentWorkout(), realm, sectionId)
    }

    /**
     * Rebuilds the section [sectionId] with the changed sets
     */
    private suspend fun updateSection(changedSets: List<WorkoutSet>, sectionId: String) {
        val section = findSection(sectionId) ?: return
        val newSection = createSection(changedSets, section.workoutSetGroup.placeholderWorkoutSets, sectionId)
        Logger.info("Refresh section")
        replaceSection(sectionId, newSection)
    }

    /**
     * Sends completion statistics to analytics. For example, a workout started at 10:00 with no
     * end, tracked at 11:30, gives a duration of 5,400,000 ms. Sets with null reps add 0 to the
     * rep total.
     */
    private fun logWorkoutStats() {
        val workout = currentWorkout() ?: return
        val duration =
            (workout.end?.toEpochMillis() ?: System.currentTimeMillis()) - workout.start.toEpochMillis()
        val numSets = workout.workoutSetList.size
        val numRecords = workout.workoutSetList.sumOf { it.setDataList.size }
        val numReps = workout.workoutSetList.sumOf { workoutSet ->
            workoutSet.setDataList.sumOf {
                it.reps ?: 0
            }
        }
        analytics.trackEvent(AnalyticsEvent.WorkoutCompletedEvent(numSets, numRecords, numReps, duration))
    }

    /**
     * The event records whether the workout came from a routine and whether it repeats an earlier
     * workout.
     */
    private fun logEdit(routineId: String?, sourceWorkoutId: String?) {
        analytics.trackEvent(
            AnalyticsEvent.WorkoutStartedEvent(
                isStartedFromRoutine = routineId != null,
                isRepeatedWorkout = sourceWorkoutId != null
            )
        )
    }

    /**
     * Sends the target event only when premium access is reported, and otherwise sends the
     * purchase screen event. The purchase error is ignored. postValue is used because the
     * callback's thread is not known here.
     */
    private fun checkUnlockThenNavigate(target: WorkoutScreenEvent) {
        Logger.info("checking if unlocked")
        checkoutFacade.queryPremiumAccess { unlocked: Boolean, _: PurchasesError? ->
            if (unlocked) {
                Logger.info("navigate to target $target")
                events.postValue(target)
            } else {
                Logger.info("navigate to store")
                events.postValue(WorkoutScreenEvent.ShowInAppPurchaseView)
            }
        }
    }

    /**
     * Passes the access query straight through to the caller's callback.
     */
    fun checkUnlocked(callback: (Boolean, PurchasesError?) -> Unit) {
        checkoutFacade.queryPremiumAccess(callback)
    }

    /**
     * Uses events.value, so it must be called on the main thread. The same applies to
     * requestAddExercises and shareWorkoutSummary.
     */
    fun requestEdit() {
        currentWorkout()?.let {
            events.value = WorkoutScreenEvent.ChangeTargets(it.toWorkoutRef())
        }
    }

    fun requestAddExercises() {
        currentWorkout()?.let {
            events.value = WorkoutScreenEvent.ShowAddExercises(it.toWorkoutRef())
        }
    }

    /**
     * Deletes the current workout and then posts the close event, even when no workout was found.
     */
    fun finishWorkout() {
        viewModelScope.launch {
            currentWorkout()?.let { model.deleteWorkout(it, realm) }
            events.postValue(WorkoutScreenEvent.CloseAfterDeletion)
        }
    }

    /**
     * Syncs the workout sets, stamps the end with the current time, and then rebuilds all sections
     * from the synced workout.
     */
    fun completeWorkout() {
        viewModelScope.launch {
            val workout = currentWorkout() ?: return@launch
            val updatedWorkout = model.syncWorkoutSets(workout, realm)
            model.setWorkoutEndDate(updatedWorkout, Date(), realm)
            loadSectionsFrom(updatedWorkout)
        }
    }

    /**
     * Statistics are tracked before validation, so they are sent even when finishing is refused
     * because of incomplete sets.
     */
    fun finishWorkoutIfComplete() {
        logWorkoutStats()

        viewModelScope.launch {
            val id = state.get<String>(WORKOUT_ID_KEY) ?: return@launch
            val workout = realm.query(Workout::class, "identity == '$id'").first().find() ?: return@launch

            // do not allow finishing the workout if any set is incomplete
            val sets = model.getIncompleteStrengthSets(workout)
            // Any incomplete strength set blocks finishing. In that case the end date stays unset
            // and a validation error is posted instead.
            if (sets.isNotEmpty()) {
                events.postValue(
                    WorkoutScreenEvent.ShowFinishValidationError(WorkoutError.HAS_INCOMPLETE_SETS)
                )
            } else {
                // mark workout as finished
                model.setWorkoutEndDate(workout, Date(), realm)
                events.postValue(WorkoutScreenEvent.Finished(workout.toWorkoutRef()))
            }
        }
    }

    /**
     * Keeps one entry per reference, in order, with null where the set or its exercise is not
     * found.
     */
    fun getExercises(workoutSetIds: List<WorkoutSetRef>): List<Exercise?> {
        return workoutSetIds.map { it.fetchWorkoutSet(realm)?.exercise }
    }

    /**
     * navigate to the complete history of the exercise in the workout
     * this requires purchasing the full app version
     */
    fun navigateToExercise(workoutSetIdentity: WorkoutSetRef) {
        val workoutSet = workoutSetIdentity.fetchWorkoutSet(realm) ?: return
        val exercise = workoutSet.exercise ?: return
        val workout = currentWorkout() ?: return
        checkUnlockThenNavigate(WorkoutScreenEvent.ShowHistory(ExerciseRef(exercise.identity, exercise.displayName), workout.toWorkoutRef()))
    }

    fun navigateToProgress(workoutSetIdentity: WorkoutSetRef) {
        val exercise = workoutSetIdentity.fetchWorkoutSet(realm)?.exercise ?: return
        val workout = currentWorkout() ?: return
        checkUnlockThenNavigate(WorkoutScreenEvent.ShowPersonalRecords(ExerciseRef(exercise.identity, exercise.displayName), workout.toWorkoutRef()))
    }

    fun navigateToExerciseDetail(workoutSetIdentity: WorkoutSetRef) {
        val exercise = workoutSetIdentity.fetchWorkoutSet(realm)?.exercise ?: return
        val workout = currentWorkout() ?: return
        checkUnlockThenNavigate(WorkoutScreenEvent.ShowCharts(ExerciseRef(exercise.identity, exercise.displayName), workout.toWorkoutRef()))
    }

    /**
     * The flag is written on the main thread, the same place addExercises sets it to true.
     */
    fun clearPendingScroll() {
        Logger.debug("Clearing pending scroll")
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                pendingScroll = false
            }
        }
    }

    /**
     * The workout is resolved before the coroutine starts, and only the export runs inside it.
     */
    fun exportWorkout(context: Context) {
        val workout = currentWorkout() ?: return
        viewModelScope.launch {
            model.export(workout)
        }
    }

    /**
     * Formats the workout with the current profile and sends the text as a share event.
     */
    fun shareWorkoutSummary(context: Context) {
        currentWorkout()?.let { workout ->
            val text = descriptionFactory.formatWorkout(workout, ProfileLoader.loadProfile(realm), context)
            events.value = WorkoutScreenEvent.ShareWorkout(text)
        }
    }

    fun saveAsRoutine(context: Context) {
        viewModelScope.launch {
            currentWorkout()?.let { WorkoutTitleChecker(it, this@WorkoutViewModel, context)() }
        }
    }

    /**
     * Saves after the user agreed to overwrite the routine with the workout's title.
     */
    fun overwriteRoutine(context: Context) {
        viewModelScope.launch {
            saveRoutine(context)
        }
    }

    /**
     * Changes the current header item in place without posting a new value, then stores the notes
     * through the model.
     */
    fun updateSectionNotes(notes: String?) {
        viewModelScope.launch {
            headerData.value?.notes = notes
            currentWorkout()?.let { workout ->
                model.updateWorkoutNotes(workout, notes, realm)
            }
        }
    }

    /**
     * Uses the workout's start, or the current time when there is none, and posts its local hour
     * (0 to 23) and minute for the time picker.
     */
    fun requestStartTime() {
        val date = currentWorkout()?.start?.let { Date(it.toEpochMillis()) } ?: Date()
        val calendar = Calendar.getInstance()
        calendar.time = date

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        events.postValue(WorkoutScreenEvent.ShowStartTimeSelector(hour, minute))
    }

    /**
     * Adds the local zone offset so that a date picker reading the value in UTC shows the local
     * calendar day. For example, 22:00 local at UTC-5 is 03:00 UTC on the next day, and
     * subtracting 5 hours gives 22:00 UTC on the same day as the local date.
     */
    fun requestTimeOffset() {
        val timeZone = TimeZone.getDefault()

        val date = currentWorkout()?.start ?: RealmInstant.now()
        val utcMills: Long = date.toEpochMillis() + timeZone.getOffset(date.toEpochMillis())
        events.postValue(WorkoutScreenEvent.ShowStartDateSelector(utcMills))
    }

    /**
     * Uses the end time, or the current time when there is no end, and posts its local hour and
     * minute.
     */
    fun requestEndTime() {
        val date = currentWorkout()?.end?.let { Date(it.toEpochMillis()) }
        val calendar = Calendar.getInstance()
        calendar.time = date ?: Date()

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        events.postValue(WorkoutScreenEvent.ShowEndTimeSelector(hour, minute))
    }

    /**
     * Reads year, month and day from the picked value in UTC, which matches the offset added in
     * requestTimeOffset. It applies them to the local start and to any end, so the time of day is
     * kept on both.
     */
    fun setWorkoutDate(time: Long) {
        viewModelScope.launch {
            val workout = currentWorkout() ?: return@launch
            // only update the date and not the time
            // the selected time is read in UTC
            val utcCalendar = Calendar.getInstance()
            utcCalendar.timeZone = TimeZone.getTimeZone("UTC")
            utcCalendar.time = Date(time)
            val year = utcCalendar.get(Calendar.YEAR)
            val month = utcCalendar.get(Calendar.MONTH)
            val day = utcCalendar.get(Calendar.DAY_OF_MONTH)

            val newStartDate = Calendar.getInstance()
            newStartDate.time = Date(workout.start.toEpochMillis())
            newStartDate.set(Calendar.YEAR, year)
            newStartDate.set(Calendar.MONTH, month)
            newStartDate.set(Calendar.DAY_OF_MONTH, day)
            model.updateWorkoutDate(workout, newStartDate.time, realm)

            workout.end?.let { oldEndDate ->
                val newEndDate = Calendar.getInstance()
                newEndDate.time = Date(oldEndDate.toEpochMillis())
                newEndDate.set(Calendar.YEAR, year)
                newEndDate.set(Calendar.MONTH, month)
                newEndDate.set(Calendar.DAY_OF_MONTH, day)
                model.setWorkoutEndDate(workout, newEndDate.time, realm)
            }
        }
    }

    /**
     * Replaces only the hour and minute of the start. For example, with a start at 22:00 and an
     * end at 23:00, a new start at 23:30 falls after the end, so the end moves to 23:00 on the
     * next day.
     */
    fun setWorkoutTime(hour: Int, minute: Int) {
        viewModelScope.launch {
            val calendar = Calendar.getInstance()
            val workout = currentWorkout() ?: return@launch
            // only update the time of the start date
            calendar.time = Date(workout.start.toEpochMillis())
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            val newStartDate = calendar.time
            model.updateWorkoutDate(workout, newStartDate, realm)

            // move the end date to the next day if it is now before the start
            val endDate = workout.end?.let { Date(it.toEpochMillis()) }
            if (endDate != null && newStartDate.after(endDate)) {
                calendar.time = endDate
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                model.setWorkoutEndDate(workout, calendar.time, realm)
            }
        }
    }

    /**
     * Sets the end on the start's day at the chosen time. A time earlier than the start rolls over
     * to the next day, so a 22:00 start with a chosen 00:30 ends at 00:30 on the following day.
     * Statistics are tracked only when no end was set before.
     */
    fun setReminderTime(hour: Int, minute: Int) {
        val workout = currentWorkout() ?: return
        if (workout.end == null) {
            logWorkoutStats()
        }

        val newEndDate = Calendar.getInstance()
        val startDate = Date(workout.start.toEpochMillis())
        newEndDate.time = startDate

        newEndDate.set(Calendar.HOUR_OF_DAY, hour)
        newEndDate.set(Calendar.MINUTE, minute)
        if (newEndDate.time.before(startDate)) {
            newEndDate.add(Calendar.DAY_OF_MONTH, 1)
        }
        val endDate = newEndDate.time

        viewModelScope.launch {
            model.setWorkoutEndDate(workout, endDate, realm)
        }
    }

    /**
     * The model returns the sets of the affected section, and only that section is rebuilt.
     */
    fun addSet(addSetDataItem: AddSetDataItem) {
        Logger.info("Add set")

        viewModelScope.launch {
            val newSets = model.addSet(addSetDataItem, realm)
            updateSection(newSets, addSetDataItem.sectionId)
        }
    }

    /**
     * Does nothing when the set has no index.
     */
    fun copySet(setDataItem: SetActionData) {
        Logger.info("Copy set")
        val setData = setDataItem.setRef.findSetData(realm) ?: return
        val index = setData.setIndex
        if (index != null) {
            val supersetSets = setData.supersetSets
            viewModelScope.launch {
                val newSets = model.updateSetsByIndex(index, supersetSets, realm)
                updateSection(newSets, setDataItem.sectionId)
            }
        }
    }

    /**
     * Fills the set from its placeholder values, then rebuilds the section from the set's superset
     * sets.
     */
    fun updateSetData(setDataItem: SetItem) {
        viewModelScope.launch {
            val data = model.updateSetFromPlaceholder(setDataItem.setData, setDataItem.ghost, realm)
            val newSets = data.supersetSets
            updateSection(newSets, setDataItem.sectionId)
        }
    }

    /**
     * Removing the last set of a workout set removes every workout set in the section, which is
     * the whole superset group. A set without an index is logged and left in place.
     */
    fun removeSet(setDataItem: SetActionData) {
        Logger.info("Remove Set")
        val setData = setDataItem.setRef.findSetData(realm) ?: return
        val index = setData.setIndex
        // if this is the last set of the workout set, remove the workout sets of the section
        val workoutSet = setData.workoutSet
        if (workoutSet?.setDataList?.size == 1) {
            findSection(setDataItem.sectionId)?.let { section ->
                removeWorkoutSets(section.workoutSetGroup.workoutSets.map { it.getWorkoutSetRef() })
            }
            return
        }
        if (index == null) {
            Logger.error("set to remove not found")
            return
        }
        viewModelScope.launch {
            val newSets = model.updateSetsByPosition(index, setData.supersetSets, realm)
            updateSection(newSets, setDataItem.sectionId)
        }
    }

    /**
     * Rebuilds no section itself. The list is refreshed when the observed workout emits for
     * workoutSetList.
     */
    fun removeWorkoutSets(workoutSetIds: List<WorkoutSetRef>) {
        Logger.info("Remove workout sets")

        viewModelScope.launch {
            val workout = currentWorkout() ?: return@launch
            if (currentWorkout() != null) {
                model.writeWorkout(workout, realm, RemoveWorkoutSetsAction(workoutSetIds))
            }
        }
    }

    /**
     * Exercise ids that match no Exercise are dropped. pendingScroll is set before the write so
     * that the list scrolls once the new sections arrive through the observed flow.
     */
    fun addExercises(exerciseIds: List<String>) {
        Logger.info("Add exercises")
        val workout = currentWorkout() ?: return
        viewModelScope.launch {
            pendingScroll = true
            withContext(Dispatchers.Default) {
                model.addExercisesToWorkout(workout, exerciseIds.mapNotNull { realm.query(Exercise::class, "identity == $0", it).first().find() }, realm)
            }
        }
    }

    /**
     * Replace the exercises of the given workout sets
     *
     * @param workoutSetIds the sets to replace
     * @param exerciseIds the exercises to replace the existing exercises
     */
    fun replaceExercises(workoutSetIds: List<WorkoutSetRef>, exerciseIds: List<String>) {
        Logger.info("Replace exercises")

        // Workout set references that are not found are dropped before the model pairs the sets
        // with exerciseIds.
        viewModelScope.launch {
            val workout = currentWorkout() ?: return@launch
            val existingSets = workoutSetIds.mapNotNull { it.fetchWorkoutSet(realm) }
            model.updateWorkoutSetsPaired(workout, existingSets, exerciseIds, realm)
        }
    }

    /**
     * Changes the header item's title in place, then stores the name.
     */
    fun updateSectionName(name: String?) {
        viewModelScope.launch {
            headerData.value?.title = name
            currentWorkout()?.let { workout ->
                model.updateWorkoutName(workout, name, realm)
            }
        }
    }

    /**
     * A comma counts as the decimal separator. Text that does not parse stores a null body weight,
     * and a parsed value is taken in the profile unit.
     */
    fun updateSectionWeight(result: String?) {
        viewModelScope.launch {
            headerData.value?.weight = result
            val weight: Float? = result?.replace(',', '.')?.toFloatOrNull()
            val bodyweight = if (weight != null) BodyweightEstimate(weight, getUnitPreferences()) else null
            currentWorkout()?.let { workout ->
                model.applyWorkoutTemplate(workout, bodyweight, realm)
            }
        }
    }

    /**
     * Text that is not a whole number stores null reps.
     */
    fun updateSetReps(repCountStr: String?, item: SetItem?) {
        val setData = item?.setData ?: return
        viewModelScope.launch {
            model.updateSetReps(setData, repCountStr?.toIntOrNull(), realm)
        }
    }

    /**
     * Blank notes are stored as null.
     */
    fun updateSetNotes(notes: String, item: SetItem?) {
        val setData = item?.setData ?: return
        viewModelScope.launch {
            model.updateSetComment(setData, notes.takeIf { it.isNotBlank() }, realm)
        }
    }

    /**
     * The distance is stored through setSetWeight, with a comma read as the decimal separator.
     */
    fun updateDistance(distanceString: String, item: CardioSetItem?) {
        val setData = item?.setData ?: return
        viewModelScope.launch {
            model.setSetWeight(setData, distanceString.replace(',', '.').toFloatOrNull(), realm)
        }
    }

    /**
     * The calories are stored through updateSetRepCount as a whole number, or null when the text
     * does not parse.
     */
    fun updateCalories(kcalString: String, item: CardioSetItem?) {
        val setData = item?.setData ?: return
        viewModelScope.launch {
            model.updateSetRepCount(setData, kcalString.toIntOrNull(), realm)
        }
    }

    fun updateDuration(result: String?, item: CardioSetItem?) {
        val setData = item?.setData ?: return
        viewModelScope.launch {
            // The new minutes are combined with the stored seconds: minutes "2" with 15 seconds
            // stored gives 135.
            val seconds = (setData.findLatestDuration() ?: 0L) % 60
            // Missing or unparsable minutes count as 0, so empty input with 15 seconds stored
            // gives 15.
            model.setSetDuration(setData, (result?.toLongOrNull() ?: 0L) * 60 + seconds, realm)
        }
    }

    /**
     * The seconds of a cardio set (kept with its stored minutes) or the time of a weighted set.
     */
    fun updateSetTime(result: String?, item: SetItem?) {
        val setData = item?.setData ?: return
        viewModelScope.launch {
            val seconds = result?.toLongOrNull() ?: 0L
            // Example: for a cardio set with 135 s stored, the input "40" keeps 135 / 60 = 2
            // minutes and stores 160. For other items the seconds are stored as they are.
            val minutes = if (item is CardioSetItem) (setData.findLatestDuration() ?: 0L) / 60 else 0L
            model.setSetDuration(setData, minutes * 60 + seconds, realm)
        }
    }

    /**
     * Reads the duration from the database through the set's summary rather than from the list
     * item.
     */
    private fun SetData.findLatestDuration(): Long? = toSetSummary().findSetData(realm)?.duration

    fun updateSetValue(result: String?, item: WeightedSetItem?) {
        val weightItem = item ?: return
        viewModelScope.launch {
            // A comma counts as the decimal separator, so "7,5" parses as 7.5. Assisted exercises
            // store the weight negated.
            val weight = result?.replace(',', '.')?.toFloatOrNull()
            val signed = if (weight != null && weightItem.exerciseType == ExerciseType.ASSISTED) -weight else weight
            // Falls back to the profile unit when the item carries none.
            model.updateSetWeightWithTag(weightItem.setData, signed, weightItem.weightUnit ?: getUnitPreferences(), realm)
        }
    }

    /**
     * Works like updateSetValue but never negates the weight.
     */
    fun updateSetWeight(result: String?, item: WeightedSetItem?) {
        val weightItem = item ?: return
        viewModelScope.launch {
            val weight = result?.replace(',', '.')?.toFloatOrNull()
            model.updateSetWeightWithTag(weightItem.setData, weight, weightItem.weightUnit ?: getUnitPreferences(), realm)
        }
    }

    /**
     * When the flag is true, each weighted item in the section that belongs to workoutSetRef is
     * rewritten. Its stored weight is first expressed in the item's current unit, then saved with
     * the new unit, or the profile unit when the new unit is null. After that, the workout set's
     * tag is updated in every case.
     */
    fun updateSetInSection(sectionId: String, value: WeightUnit?, workoutSetRef: WorkoutSetRef, warmup: Boolean) {
        viewModelScope.launch {
            val sectionData = findSection(sectionId) ?: return@launch
            if (warmup) {
                // convert the weights of the sets of this workout set to the new unit
                for (item in sectionData.setItems) {
                    if (item is WeightedSetItem) {
                        val workout = currentWorkout() ?: continue
                        val data = workout.findSetDataByIdentity(item.id) ?: continue
                        if (data.workoutSet?.identity == workoutSetRef.workoutSetId) {
                            val weightUnit = item.weightUnit
                            val inputValue = data.weightWithUnit?.valueIn(weightUnit)
                            model.updateSetWeightWithTagBlocking(data, inputValue, value ?: getUnitPreferences(), realm)
                        }
                    }
                }
            }
            val workoutSet = workoutSetRef.fetchWorkoutSet(realm) ?: return@launch
            model.updateSetTag(workoutSet, value, realm)
        }
    }

    /**
     * Passes identity to updateSetNotes, then rebuilds the section from the sets that share the
     * updated set's reference.
     */
    fun moveSetToSection(identity: String?, workoutSetRef: WorkoutSetRef, sectionId: String) {
        viewModelScope.launch {
            val workoutSet = workoutSetRef.fetchWorkoutSet(realm) ?: return@launch
            val updated = model.updateSetNotes(workoutSet, identity, realm)
            updateSection(updated.sameRefSets, sectionId)
        }
    }

    /**
     * Adds sets from the template for tag at the set's index. It does nothing when the set has no
     * index.
     */
    fun updateWeightWithTag(tag: SetType, setItem: SetDataRef, sectionId: String) {
        val setData = setItem.findSetData(realm) ?: return
        val index = setData.setIndex
        if (index != null) {
            viewModelScope.launch {
                val workout = currentWorkout() ?: return@launch
                val newSets = model.addSetsFromTemplate(tag, setData.supersetSets, workout, index, realm)
                updateSection(newSets, sectionId)
            }
        }
    }

    /**
     * Returns the workout set's own unit, or the profile unit when the set or its unit is missing.
     */
    fun weightUnitOf(workoutSet: WorkoutSetRef): WeightUnit {
        return WeightUnit.fromValue(workoutSet.fetchWorkoutSet(realm)?.weightUnit) ?: getUnitPreferences()
    }

    fun getIdentityLabel(identity: String): String? {
        return model.findExerciseNameByIdentity(identity, realm)
    }
}
