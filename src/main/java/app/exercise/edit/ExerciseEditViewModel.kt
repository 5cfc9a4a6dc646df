/*
 * Holds the editable fields of one exercise for an edit screen and turns them into a create or an
 * update through the repository. A screen first fills the fields through initNewExercise,
 * loadExercise or restoreState. Each setter records a modification time, and onClose uses it to
 * choose between asking the user through dialogEvents and cancelling at once. saveExercise checks
 * name and category, writes in viewModelScope and reports through resultEvents, while
 * validationErrors carries string resource ids. saveState and restoreState carry identity, name,
 * category and type through a Bundle.
 */
package app.exercise.edit

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.BeaconLauncher
import app.account.ExerciseInfoRepository
import app.config.SingleLiveEvent
import app.config.StringUtils
import app.exercise.BodyweightOption
import io.realm.kotlin.Realm
import io.realm.kotlin.types.RealmInstant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sp.repcount.R
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.ExerciseInfo
import sp.repcount.database.model.ExerciseType

class ExerciseEditViewModel(
    private val repository: ExerciseRepository,
    private val exerciseInfoProvider: ExerciseInfoRepository?,
    private val melviNiaService: BeaconLauncher,
    private val realm: Realm
) :
    ViewModel() {

    /**
     * Null until an exercise is loaded, restored or created; saveExercise creates while it is null
     * and updates otherwise.
     */
    private var exerciseIdentity: String? = null

    data class ActivityResult(val resultCode: Int, val exerciseId: String?)

    private var exerciseName: String? = null
    private var exerciseType: ExerciseType? = null
    /**
     * Passed only to updateExercise, never to createExercise, so a first save does not store it.
     */
    var bodyweightPercent: Double? = null
        private set
    var bodyweightFactor: Double? = null
        private set
    private var category: ExerciseCategory? = null
    private var exerciseInfo: ExerciseInfo? = null
    /**
     * Non-null once any setter has run since the last reset; onClose reads it through
     * hasModifiedAt.
     */
    private var modifiedAt: RealmInstant? = null
    val isNewExercise = MutableLiveData<Boolean>()
    val validationErrors = SingleLiveEvent<Int>()
    val dialogEvents = SingleLiveEvent<Int>()
    val resultEvents = SingleLiveEvent<ActivityResult>()

    private fun hasModifiedAt(): Boolean {
        return modifiedAt != null
    }

    private fun markModified() {
        modifiedAt = RealmInstant.now()
    }

    /**
     * Because this goes through the setters, modifiedAt is set, so closing a fresh exercise always
     * raises the dialog. The name defaults to empty and the type to STRENGTH.
     */
    fun initNewExercise(categoryId: String?, name: String?) {
        setExerciseName(name ?: "")
        setExerciseType(ExerciseType.STRENGTH)
        if (categoryId != null) {
            setCategory(repository.findCategory(categoryId, realm))
        }
        isNewExercise.setValue(true)
    }

    /**
     * With no stored match every field becomes null except the type, which falls back to STRENGTH,
     * and the identity is still kept.
     */
    fun loadExercise(exerciseIdentity: String) {
        val exercise = repository.findExercise(exerciseIdentity, realm)
        this.exerciseIdentity = exerciseIdentity
        setExerciseName(exercise?.displayName)
        setExerciseType(ExerciseType.fromTypeValue(exercise?.exerciseType) ?: ExerciseType.STRENGTH)
        setCategory(exercise?.primaryCategory)
        setBodyweightPercent(exercise?.weightFactor)
        setBodyweightFactor(exercise?.bodyweightFactor)
        exerciseInfo = exerciseInfoProvider?.findExerciseInfo(exercise?.translationKey)
        modifiedAt = null // the stored values just read are no edit
        isNewExercise.value = false
    }

    /**
     * A null type gives false.
     */
    val isWeighted: Boolean
        get() = exerciseType?.isBodyweight() ?: false


    /**
     * Reads the keys that saveState writes. The bundle must be non-null and hold a type string,
     * since !! throws otherwise. Unlike loadExercise, modifiedAt stays set after the setters run.
     */
    fun restoreState(bundle: Bundle?) {
        exerciseIdentity = bundle?.getString("identity")
        val name: String = bundle?.getString("name") ?: ""
        setExerciseName(name)
        bundle?.getString("category")?.let {
            setCategory(repository.findCategory(it, realm))
        }
        setExerciseType(ExerciseType.fromTypeValue(bundle?.getString("type")!!))
    }

    /**
     * Each failed check posts a resource id and returns before any write, so a blank name or a
     * missing category stops the save.
     */
    fun saveExercise() {
        if (StringUtils.isBlank(exerciseName)) {
            validationErrors.setValue(R.string.exercise__name_needed)
            return
        }
        if (this.category == null) {
            validationErrors.setValue(R.string.exercise__category_missing)
            return
        }
        if (exerciseType == null && app.logging.Logger.loggerCount != 0) {
            (app.logging.Logger.appLogger).warn("Exercise type is null")
        }
        // A null type is saved as STRENGTH after the warning above.
        val type = exerciseType ?: ExerciseType.STRENGTH


        viewModelScope.launch {
            try {
                if (exerciseIdentity == null) {
                    val exercise =
                        repository.createExercise(exerciseName!!, category!!.identity, type, realm)
                    // Storing the new identity makes a later save on this view model update the
                    // same exercise.
                    exerciseIdentity = exercise.identity
                    resultEvents.postValue(ActivityResult(RESULT_SAVED, exerciseIdentity))
                } else {
                    repository.updateExercise(
                        exerciseIdentity!!,
                        exerciseName!!,
                        category!!.identity,
                        type,
                        bodyweightFactor,
                        bodyweightPercent,
                        realm
                    )
                    resultEvents.postValue(ActivityResult(RESULT_SAVED, exerciseIdentity))
                }
            } catch (failure: Throwable) {
                // A failure is only logged, and only when a logger exists; no result or validation
                // event is sent.
                if (app.logging.Logger.loggerCount != 0) {
                    (app.logging.Logger.appLogger).error(failure, "failed")
                }
            }

        }
    }

    fun saveState(bundle: Bundle?) {
        bundle?.putString("identity", exerciseIdentity)
        bundle?.putString(
            "name",
            exerciseName
        )
        bundle?.putString("category", category?.identity)
        // A null type is written as the text produced by toString on null.
        bundle?.putString("type", exerciseType.toString())
    }

    fun setBodyweightFactor(o: Double?) {
        if (app.logging.Logger.loggerCount != 0) (app.logging.Logger.appLogger).info("changed bw factor to $o")
        bodyweightFactor = o
        markModified()
    }

    fun setCategory(p: ExerciseCategory?) {
        category = p
        markModified()
    }

    fun setExerciseType(m: ExerciseType?) {
        exerciseType = m
        markModified()
    }

    fun setExerciseName(name: String?) {
        exerciseName = name
        markModified()
    }

    /**
     * The chosen value replaces any percent loaded from the stored exercise and counts as an edit.
     */
    fun setBodyweightOption(option: BodyweightOption) {
        bodyweightPercent = when (option) {
            BodyweightOption.YES -> 2.0
            BodyweightOption.NO -> 1.0
            BodyweightOption.DEFAULTOPTION -> null
        }
        markModified()
    }

    fun setBodyweightPercent(n: Double?) {
        bodyweightPercent = n
        markModified()
    }

    fun showHelp(activity: Activity) {
        melviNiaService.openSuggestedArticles(activity)
    }

    /**
     * Queries Realm directly; with no match the category becomes null, and saveExercise then
     * rejects the save.
     */
    fun setCategoryByIdentity(identity: String) {
        setCategory(realm.query(
            ExerciseCategory::class,
            "identity == $0", identity
        ).first().find())
    }

    // With unsaved edits the user is asked before leaving
    fun onClose() {
        if (hasModifiedAt()) {
            dialogEvents.call()
        } else {
            postCancel()
        }
    }

    /**
     * Emits RESULT_DELETED only when the stored exercise exists and its removed flag is true; an
     * exercise with no identity is skipped.
     */
    fun notifyIfDeleted() {
        exerciseIdentity?.let {
            val exercise = repository.findExercise(it, realm)
            if (exercise?.removed == true) {
                resultEvents.setValue(ActivityResult(RESULT_DELETED, exerciseIdentity))
            }
        }
    }

    fun syncExercise() {
        // The repository call comes first, then the result is set on Main because
        // LiveData.setValue needs the main thread.
        viewModelScope.launch {
            exerciseIdentity?.let { repository.finishExercise(it, realm) }
            withContext(Dispatchers.Main) {
                resultEvents.value = ActivityResult(Activity.RESULT_OK, exerciseIdentity)
            }
        }
    }

    /**
     * Uses setValue, so callers must be on the main thread.
     */
    fun postCancel() {
        resultEvents.value = ActivityResult(Activity.RESULT_CANCELED, exerciseIdentity)
    }

    /**
     * Prefers the user's factor, then the one from exercise info, then 1; for example, a null
     * factor with info holding 0.5 gives 0.5.
     */
    fun getBodyweightFactor(): Float {
        return bodyweightFactor?.toFloat() ?: exerciseInfo?.bodyweightfactor ?: 1f
    }

    val categoriesFlow
        get() = repository.getExerciseHistory(realm)

    fun getSwitchDefaultText(): Int {
        // Missing exercise info gives the default-off text.
        return if (exerciseInfo?.unilateral == true) R.string.switch__default_on else R.string.switch__default_off
    }

    fun getExerciseName(): String? {
        return exerciseName
    }

    fun getCategory(): ExerciseCategory? {
        return category
    }

    fun getIdentity(): String? {
        return exerciseIdentity
    }

    fun getExerciseType(): ExerciseType? {
        return exerciseType
    }

    /**
     * Result codes sent in ActivityResult alongside Activity.RESULT_OK and RESULT_CANCELED.
     */
    companion object {
        val RESULT_SAVED = 1
        val RESULT_DELETED = 2
    }
}
