/*
 * Drives an exercise picker: active exercises from the Realm database are filtered by the chosen
 * category and turned into list items whose indicator depends on the selection mode and the
 * ordered picked ids. In single mode a tap emits that id at once through addSelectedEvent; in
 * super-set mode taps append to selectedIds until confirmSelection emits the whole list. Super-set
 * mode is entered only after the checkout facade grants premium access, otherwise an unlock event
 * fires.
 */
package sp.repcount.activities.exerciseselect

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import app.purchase.CheckoutFacade

import com.revenuecat.purchases.PurchasesError

import app.config.SingleLiveEvent

import app.exercise.edit.ExerciseRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

import listitems.ExerciseListItem

import app.realm.facade.RealmUtils2.getDefaultRealm

import app.exercise.categories.CategoryDeduplicator
import app.exercise.categories.ExerciseDeduplicator

import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory

class ExerciseSelectViewModel(
    private val application: Application,
    private val exerciseModel: ExerciseRepository,
    private val exerciseRepository: ExerciseDeduplicator,
    private val categoryRepository: CategoryDeduplicator,
    private val checkoutFacade: CheckoutFacade
) : ViewModel() {
    // requesting features
    val superSetUnlockEvent = SingleLiveEvent<Unit?>()
    /**
     * Kept private so only this class emits destinations; the view observes it through navigation.
     */
    private val navigationEvent = SingleLiveEvent<ExerciseSelectDestination>()
    val navigation: LiveData<ExerciseSelectDestination> = navigationEvent

    /**
     * One database handle shared by every query and write in this class.
     */
    private val exerciseDatabase = getDefaultRealm("InjectableViewModel")

    // selecting exercises
    private val mode = MutableStateFlow(ExerciseSelectMode.SINGLE)

    enum class ExerciseSelectMode {
        SINGLE,
        SUPER_SET
    }

    private val selectedCategory = MutableStateFlow<ExerciseCategory?>(null)

    /**
     * Re-emits whenever the active exercise results or the chosen category change; a null category
     * keeps the full list, otherwise only exercises whose primary category identity matches
     * remain.
     */
    private val filteredExercises: Flow<List<Exercise>> = combine(
        exerciseRepository.queryActiveExercises(exerciseDatabase).asFlow(),
        selectedCategory
    ) { allExercises, category ->
        if (category == null) allExercises.list
        else allExercises.list.filter { exercise -> exercise.primaryCategory?.identity == category.identity }
    }
    /**
     * Order matters because an exercise's position sets its super-set number, and the same id may
     * appear more than once.
     */
    private val selectedIds = MutableStateFlow<List<String>>(emptyList())
    val modeLiveData = mode.asLiveData()
    val exerciseItems = combine(
            filteredExercises,
            mode,
            selectedIds
        ) { exercises: List<Exercise>,
            mode: ExerciseSelectMode,
            selectedIds: List<String?> ->
            exercises.map { exercise ->
                val indicator: SuperSetIndicator = when (mode) {
                    ExerciseSelectMode.SUPER_SET -> {
                        // lastIndexOf gives the latest position, so with picks [a, b, a] exercise
                        // a shows Selected(3) and b shows Selected(2).
                        val selectedOrder = selectedIds.lastIndexOf(exercise.identity)
                        if (selectedOrder == -1) SuperSetIndicator.NotInSuperSet else SuperSetIndicator.Selected(selectedOrder + 1)
                    }

                    else -> SuperSetIndicator.SingleSelection
                }
                ExerciseListItem(exercise, indicator)
            }
        }.asLiveData()


    val addSelectedEvent = SingleLiveEvent<List<String>>()
    val editExerciseEvent = SingleLiveEvent<AddOrEditExerciseEvent>()

    val nameInput = MutableLiveData<String?>()
    /**
     * Posted from the premium observer in init; until the first premium state arrives it holds no
     * value, so superSetLabel emits nothing.
     */
    var superSetEnabled = MutableLiveData<Boolean>()
        private set
    val superSetLabel = superSetEnabled.map {
        if (it) R.string.super_set_toolbar__add_multiple
        else R.string.super_set_toolbar__unlock_supersets
    }
    /**
     * With three picked ids the title is the add label followed by "(3)".
     */
    val addButtonTitle = selectedIds.asLiveData().map {
        application.getString(R.string.common__add) + "(" + it.size + ")"
    }

    init {
        // initialize

        selectedIds.value = ArrayList<String>()
        mode.value = ExerciseSelectMode.SINGLE

        // listen to premium feature state
        viewModelScope.launch {
            // Keeps following premium changes until viewModelScope is cancelled when the ViewModel
            // is cleared.
            checkoutFacade.observePremium().collectLatest { isEnabled ->
                superSetEnabled.postValue(isEnabled)
            }
        }
    }

    fun hasExercise(exerciseExerciseId: String): Boolean {
        return exerciseRepository.hasWorkouts(exerciseExerciseId, exerciseDatabase)
    }

    val categories =
        categoryRepository.queryActiveCategories(exerciseDatabase).asFlow().asLiveData()

    fun createExercise(category: String?, name: String?) {
        // setValue must run on the main thread, unlike the postValue used by editExercise.
        editExerciseEvent.setValue(AddOrEditExerciseEvent(category, name))
    }

    fun editExercise(exerciseId: String) {
        editExerciseEvent.postValue(AddOrEditExerciseEvent(category = null, name = null, exerciseId))
    }

    fun removeSelectedId(id: String) {
        // A new list is assigned because StateFlow compares values with equals, so changing the
        // same instance in place would not be emitted; remove drops only the first occurrence of
        // the id.
        val copy = ArrayList<String>(selectedIds.value)
        copy.remove(id)
        selectedIds.value = copy
    }

    fun setSelectedCategory(exerciseCategory: ExerciseCategory) {
        selectedCategory.value = exerciseCategory
    }

    data class AddOrEditExerciseEvent(val category: String?, val name: String?, val identity: String? = null)

    fun setMode(mode: ExerciseSelectMode) {
        this.mode.value = mode;
    }

    fun confirmSelection() {
        addSelectedEvent.setValue(selectedIds.value)
    }


    fun requestSuperSetAccess() {
        // On success rows switch to numbered super-set indicators; on failure the view gets
        // superSetUnlockEvent instead.
        checkoutFacade.queryPremiumAccess { success: Boolean, ce: PurchasesError? ->
            if (success) {
                setMode(ExerciseSelectMode.SUPER_SET)
            } else {
                // feature disabled, trigger upgrade dialog
                superSetUnlockEvent.call()
            }
        }
    }

    fun addNewExercise() {
        // Passes the current category filter and typed name, with no exercise id.
        navigationEvent.setValue(
            ExerciseSelectDestination.AddOrEditExercise(
                selectedCategory.value?.identity,
                nameInput.value,
                null
            )
        )
    }

    fun toggleExerciseSelection(id: String) {
        // Single mode bypasses selectedIds and emits the tapped id straight away; super-set mode
        // appends without checking for duplicates, copying for the same reason as
        // removeSelectedId.
        if (mode.value == ExerciseSelectMode.SINGLE) {
            addSelectedEvent.setValue(listOf(id))
        } else {
            val copy = ArrayList<String>(selectedIds.value)
            copy.add(id)
            selectedIds.value = copy
        }
    }

    fun isSelected(exerciseId: String?): Boolean {
        return exerciseId != null && selectedIds.value.contains(exerciseId)
    }

    fun recordExerciseUse(exerciseId: String) {
        // The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            exerciseModel.finishExercise(
                exerciseId,
                exerciseDatabase,
            )
        }
    }

    /**
     * Returns null when no exercise has that identity.
     */
    fun getExerciseName(exerciseId: String): String? {
        val exercise = exerciseDatabase.query(Exercise::class, "identity == $0", exerciseId)
            .first().find()
        return exercise?.translationKey
    }

    fun getExerciseCategoryId(exerciseId: String): String? {
        val exercise = exerciseDatabase.query(Exercise::class, "identity == $0", exerciseId)
            .first().find()
        return exercise?.displayName
    }
}
