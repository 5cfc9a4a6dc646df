/*
 * Builds the history list of one exercise across all workouts that contain it, plus formatted set
 * rows and personal-record footers per workout. loadExercise stores the exercise identity and the
 * optional current workout identity. It then collects a descending Realm query of matching
 * workouts as a flow, and each emission is turned into list items by buildItems and pushed to
 * statsLiveData, which also clears loadingLiveData. getPersonalRecords and buildStatRow are called
 * separately for each workout or set, and depend on exerciseIdentity and on the weight unit read
 * from the profile at construction.
 */
package app.chart.scale

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.di2.ComponentProviders
import app.realm.facade.RealmUtils2
import app.ui.extensions.toEpochMillis
import app.workout.exercise.ProfileLoader
import database.extensions.getLoadMultiplier
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import io.realm.kotlin.query.Sort
import sp.repcount.activities.personalrecords.getPersonalRecordTypes
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseType
import sp.repcount.database.model.SetData
import sp.repcount.database.model.Workout
import units.WeightUnit

class ExerciseStatsViewModel(application: Application) : AndroidViewModel(application) {

    val statsRepository =
        ComponentProviders.globalComponentProvider().workoutQueries()
    private val exerciseDeduplicator =
        ComponentProviders.globalComponentProvider().exerciseDeduplicator()
    val preferences = ComponentProviders.globalComponentProvider().preferences
    private val personalRecordCalculator = ComponentProviders.globalComponentProvider().personalRecordCalculator()
    val statsLiveData = MutableLiveData<List<LabelItem>>()

    /**
     * Set by loadExercise; reading it earlier throws UninitializedPropertyAccessException, so
     * getPersonalRecords and toggleShowNotes need a prior loadExercise.
     */
    lateinit var exerciseIdentity: String
    val loadingLiveData = MutableLiveData<Boolean>()
    private val workoutSetFilter = WorkoutSetFilter()
    private val setValueFormatter =
        ComponentProviders.globalComponentProvider().setValueFormatter()

    val realm =
        RealmUtils2.getDefaultRealm("InjectableViewModel")

    /**
     * Read once from the profile when the view model is created and kept for its whole lifetime.
     */
    private val weightUnit =
        ProfileLoader.loadProfile(realm).weightUnit
    private var exerciseType: ExerciseType? = null
    /**
     * Identity of the workout the screen was opened from, or null; its dated header gets no
     * footer, and isCurrentWorkout compares against it.
     */
    private var workoutId: String? = null
    private var loadJob: Job? = null
    val settings: Settings
        get() = Settings(preferences.isShowExerciseNotesInHistory)

    /**
     * Returns the set data of the given workout that belongs to the current exercise.
     */
    private fun loadWorkoutStats(workoutId: String): List<SetData> {
        val workout = getWorkout(workoutId)
        // The rule compares identity strings, unlike buildItems, which compares exercise objects.
        val rule = workoutSetFilter.ruleForExercise(exerciseIdentity)
        return workoutSetFilter.filterSets(workout, rule)
    }

    /**
     * True only for STRENGTH sets with both reps and weight null; a STRENGTH set with just reps,
     * or a set of any other type, counts as filled.
     */
    private fun isEmptyStrengthSet(setData: SetData, exerciseType: String?): Boolean {
        val type = ExerciseType.fromTypeValue(exerciseType)
        return ExerciseType.STRENGTH == type && setData.reps == null && setData.weight == null
    }

    /**
     * Produces one block per workout in the given order: a dated header, the label-data item if
     * any, one row per non-empty set, then a WorkoutItem. For example, a workout with three sets,
     * one of them an empty strength set, yields the header, the label, two set rows and the
     * closing item, five entries. A workout left with no rows adds nothing.
     */
    private fun buildItems(
        workouts: List<Workout>,
        exercise: Exercise,
        showNotes: Boolean
    ): List<LabelItem> {
        val items = mutableListOf<LabelItem>()
        workouts.forEach { workout ->
            val setData = mutableListOf<SetData>()

            val notesList = mutableListOf<String>()
            // Several workout sets of the same exercise in one workout merge into one block; notes
            // are gathered only when showNotes is set.
            workout.workoutSetList.forEach { workoutSet ->
                if (workoutSet.exercise == exercise) {
                    setData.addAll(workoutSet.setDataList)

                    if (showNotes) {
                        workoutSet.notes?.let { notes -> notesList.add(notes) }
                    }
                }
            }

            val exerciseStats = mutableListOf<LabelItem>()
            val labelData =
                LabelItem.factory.createLabelData(exercise.exerciseType, weightUnit, getApplication<Application>())

            setData.forEach { setData ->
                // skip this point if it looks like an empty strength set.
                if (!isEmptyStrengthSet(setData, exercise.exerciseType)) {
                    exerciseStats.add(
                        LabelItem.factory.createSetDataItem(
                            setData,
                            exercise, labelData as LabelItem.LabelDataItem
                        )
                    )
                }
            }

            if (exerciseStats.isNotEmpty()) {
                var showFooter = true
                if (workout.identity == workoutId) {
                    showFooter = false
                }
                // Notes from all matching workout sets are joined one per line; the text is empty
                // when there are none or notes are hidden.
                items.add(
                        LabelItem.DatedWorkoutItem(
                        workout.identity,
                        exercise.exerciseType,
                        workout.start?.let { Date(it.toEpochMillis()) },
                        notesList.joinToString(separator = "\n"),
                        showFooter
                    )
                )
                labelData?.let { items.add(it) }
                items.addAll(exerciseStats)
                items.add(LabelItem.WorkoutItem(workout.identity, exercise.exerciseType))
            }
        }
        return items
    }

    /**
     * Maps a set to up to four display columns by exercise type. Strength-like types fall back to
     * empty text, while duration and cardio columns fall back to "0". OTHER keeps the notes but
     * shows no values; a type fromTypeValue cannot resolve also drops the notes and keeps only the
     * set label.
     */
    fun buildStatRow(setData: SetData, exercise: Exercise?): ValueRow {
        val notes = setValueFormatter.getNotes(setData)
        val setLabel = setValueFormatter.getSetLabel(setData)
        return when (ExerciseType.fromTypeValue(exercise?.exerciseType)) {
            ExerciseType.BODYWEIGHT_ONLY -> ValueRow(
                value1 = setValueFormatter.formatInteger(setData, "0"),
                value2 = null,
                value3 = null,
                value4 = null,
                notes = notes,
                setLabel = setLabel
            )
            ExerciseType.BODYWEIGHT_AND_DURATION -> ValueRow(
                value1 = setValueFormatter.formatLibraryText(setData, "0"),
                value2 = setValueFormatter.formatLibraryNumber(setData, "0"),
                value3 = null,
                value4 = null,
                notes = notes,
                setLabel = setLabel
            )
            ExerciseType.WEIGHT_AND_DURATION -> ValueRow(
                value1 = setValueFormatter.formatSignedValue(setData, weightUnit, "0"),
                value2 = setValueFormatter.formatLibraryValue(setData, "0"),
                value3 = null,
                value4 = null,
                notes = notes,
                setLabel = setLabel
            )
            ExerciseType.STRENGTH, ExerciseType.ASSISTED, ExerciseType.BODYWEIGHT -> ValueRow(
                value1 = setValueFormatter.formatSignedValue(setData, weightUnit, ""),
                value2 = setValueFormatter.formatInteger(setData, ""),
                value3 = null,
                value4 = null,
                notes = notes,
                setLabel = setLabel
            )
            ExerciseType.CARDIO -> ValueRow(
                value1 = setValueFormatter.formatLibraryText(setData, "0"),
                value2 = setValueFormatter.formatLibraryNumber(setData, "0"),
                value3 = setValueFormatter.formatDecimal(setData, ""),
                value4 = setValueFormatter.formatReps(setData, ""),
                notes = notes,
                setLabel = setLabel
            )
            ExerciseType.OTHER -> ValueRow(
                value1 = null,
                value2 = null,
                value3 = null,
                value4 = null,
                notes = notes,
                setLabel = setLabel
            )
            else -> ValueRow(
                value1 = null,
                value2 = null,
                value3 = null,
                value4 = null,
                notes = null,
                setLabel = setLabel
            )
        }
    }

    /**
     * Computes one labelled value per record type of the exercise, using only this workout's sets
     * of that exercise. If no exercise matches exerciseIdentity, or its type yields no record
     * types, the footer is empty.
     */
    fun getPersonalRecords(workoutId: String, context: Context): FooterData {
        val items = mutableListOf<StatDataItem>()
        val workout = getWorkout(workoutId)
        val exercise = realm.query(Exercise::class, "identity == '${exerciseIdentity}'").first().find()

        exercise?.let {
            val effectiveWeight = it.effectiveWeight
            val loadMultiplier = it.getLoadMultiplier()
            val exerciseType = ExerciseType.fromTypeValue(it.exerciseType)
            val setDataList = loadWorkoutStats(workoutId)
            val personalRecordTypes = exerciseType?.let { type ->
                type.getPersonalRecordTypes()
            }
            // record has a type and a value
            personalRecordTypes?.map { type ->
                val label = type.getLabel(context)
                val recordValue =
                    personalRecordCalculator.calculateRecordValue(
                        setDataList, type, workout.weight, effectiveWeight, loadMultiplier,
                        weightUnit
                    )
                // When the profile has no unit, the record value is built in WeightUnit.DEFAULT,
                // while format still receives the nullable unit.
                val rec = type.createRecordValue(recordValue, weightUnit ?: WeightUnit.DEFAULT)
                items.add(
                    StatDataItem(
                        label,
                        rec.format(weightUnit, context)
                    )
                )
            }
        }

        return FooterData(items)
    }

    /**
     * first() throws NoSuchElementException when no workout has this identity.
     */
    fun getWorkout(identity: String) =
        realm.query(Workout::class, "identity == '${identity}'").find().first()

    fun isCurrentWorkout(workoutId: String): Boolean {
        return workoutId == this.workoutId
    }

    fun loadExercise(exerciseIdentity: String, workoutId: String?) {
        this.workoutId = workoutId
        this.exerciseIdentity = exerciseIdentity
        // The spinner is raised only on the first load; reloads such as toggleShowNotes keep the
        // old list visible until the new one arrives.
        if (statsLiveData.value == null) {
            loadingLiveData.setValue(true)
        }

        val exercise = realm.query(
            Exercise::class,
            "identity == '${exerciseIdentity}'"
        ).find().firstOrNull()

        // A missing exercise ends loading with an empty list and starts no query.
        if (exercise == null) {
            loadingLiveData.postValue(false)
            statsLiveData.postValue(listOf())
            return
        }
        exerciseType = ExerciseType.fromTypeValue(exercise.exerciseType)
        // Cancelling the previous job keeps a single collection alive, so an older query cannot
        // overwrite the list after a reload.
        loadJob?.cancel()
        // viewModelScope runs on the main dispatcher, which lets setValue be called inside
        // collectLatest; the job ends with the view model.
        loadJob = viewModelScope.launch {
            // The query emits again whenever matching workouts change, so the list is rebuilt each
            // time, re-reading the exercise and the notes preference at that moment.
            statsRepository.queryWorkoutsByExercise(
                exerciseIdentity,
                Sort.DESCENDING, realm
            ).asFlow()
                .map { realmResult ->
                    val exercise = realm.query(
                        Exercise::class,
                        "identity == '${exerciseIdentity}'"
                    ).find().first()
                    buildItems(
                        realmResult.list, exercise,
                        preferences.isShowExerciseNotesInHistory
                    )
                }
                .collectLatest { items ->
                    statsLiveData.setValue(items)

                    loadingLiveData.setValue(false)
                }
        }
    }

    /**
     * Flips the stored preference, then reloads so that buildItems reads the new value.
     */
    fun toggleShowNotes() {
        preferences.setShowExerciseNotesInHistory(!preferences.isShowExerciseNotesInHistory)
        loadExercise(exerciseIdentity, workoutId)
    }

    data class Settings(
        val showExerciseNotes: Boolean
    )
}
