package app.routine

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.BeaconLauncher
import app.adapter.AdapterDataItemFactory
import app.config.SingleLiveEvent
import app.logging.UnifiedLogger
import app.preferences.UserDefaultsManager
import app.purchase.CheckoutFacade
import app.realm.ext.asFlow
import app.realm.facade.RealmUtils2
import app.realm.notifications.Cancelled
import app.realm.notifications.DataResult
import app.realm.notifications.FieldChange
import app.realm.notifications.Reset
import app.realm.notifications.Selected
import com.android.billingclient.api.SkuDetails
import database.extensions.findByIdentity
import database.extensions.groupBySuperset
import database.extensions.toRoutineRef
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import sp.repcount.R
import sp.repcount.database.model.PlaceholderType
import sp.repcount.database.model.Routine
import sp.repcount.database.model.ref.RoutineExerciseRef
import sp.repcount.database.model.ref.RoutineRef
import workout.ui.AdapterDataItem

class RoutineViewModel(
    private val routineRef: RoutineRef?,
    private val model: RoutineService,
    private val melviniaService: BeaconLauncher,
    private val adapterdataItemFactory: AdapterDataItemFactory,
    private val userDefaultsManager: UserDefaultsManager,
    private val checkoutFacade: CheckoutFacade,
    private val application: Application,
    private val savedStateHandle: SavedStateHandle,
) :
    ViewModel() {

    sealed class RoutineEvent {
        class RoutineCopied(val routineRef: RoutineRef) : RoutineEvent()
        class RoutineShared(val routineRef: RoutineRef) : RoutineEvent()
        class RoutineEdited(val ref: RoutineRef) : RoutineEvent()
    }

    val title: MutableLiveData<String> = MutableLiveData<String>()

    private val state: MutableLiveData<RoutineActivityViewState> = MutableLiveData<RoutineActivityViewState>()
    val actions = SingleLiveEvent<RoutineEvent>()
    val noteEvents = SingleLiveEvent<Boolean>()
    val logger: UnifiedLogger = RealmUtils2.getDefaultRealm("RoutineViewModel")

    private val items = MutableLiveData<List<AdapterDataItem>>()
    val itemsLive: LiveData<List<AdapterDataItem>> = items

    val nameMissing: LiveData<Boolean> =
        Transformations.map(userDefaultsManager.observeName()) { it == null }

    private var routineFlow: StateFlow<DataResult<*>>? = null

    /**
     * Null until the routine flow exists and holds a value.
     */
    private fun currentRoutine(): Routine? = (routineFlow?.value?.value as Routine?)

    fun registerCallback(callback: (SkuDetails?, Int) -> Unit) {
        checkoutFacade.addCallback(callback)
    }

    fun addExercises(exercises: Array<RoutineExerciseRef>) {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            for (reference in exercises) {
                // Each reference must match an exercise in this routine, or the assertion throws.
                val routineExercise = routine.findByIdentity(reference.routineExerciseId)!!
                model.removeRoutineExercise(routineExercise, logger)
            }
        }
    }

    fun refreshTitle() {
        viewModelScope.launch {
            title.value = currentRoutine()?.name
        }
    }

    fun setNotes(notes: String?) {
        // The list must already hold its header; first() throws on an empty list.
        val notesItem: AdapterDataItem.HeaderDataItem = items.value?.first() as AdapterDataItem.HeaderDataItem
        notesItem.setLabel(notes)
        // A null note shows as an empty title.
        title.value = notes ?: ""

        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.renameRoutine(routine, notes, logger)
        }
    }

    fun setTitle(string: String) {
        title.value = string
    }

    fun setHeaderName(name: String?) {
        // Same precondition as setNotes: the header must already be the first item.
        val nameItem: AdapterDataItem.HeaderDataItem = items.value?.first() as AdapterDataItem.HeaderDataItem
        nameItem.setHint(name)

        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.updateRoutineDescription(routine, name, logger)
        }
    }

    fun showPlaceholder(placeholderType: PlaceholderType) {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.setRoutineType(routine, placeholderType, logger)
        }
    }

    fun showMelviNia(activity: Activity) {
        melviniaService.openPrimarySuggestions(activity)
    }

    fun shareRoutine() {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            actions.postValue(RoutineEvent.RoutineShared(routine.toRoutineRef()))
        }
    }

    fun exportRoutine() {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            actions.postValue(RoutineEvent.RoutineEdited(routine.toRoutineRef()))
        }
    }

    fun updateExerciseOrder(exerciseIdentities: List<String>) {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.filterExercisesByIdentity(exerciseIdentities, routine, logger)
        }
    }

    fun copyRoutine(context: Context) {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            // A routine named "Legs" becomes "Legs(" plus the copy label plus ")", with no space;
            // a null name gives only the bracketed label.
            val newName = "${routine.name ?: ""}(${context.getString(R.string.routine__name_copy)})"
            val copiedRef = model.copyRoutine(routine, newName, logger)
            // The copy's reference is emitted once so the screen can open it.
            actions.postValue(RoutineEvent.RoutineCopied(copiedRef))
        }
    }

    fun deleteRoutine() {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.deleteRoutine(routine, logger)
        }
    }

    fun confirmDelete() {
        // Reads the current routine synchronously; it is deleted only when the service reports it
        // empty.
        val routine = currentRoutine() ?: return
        if (model.isEmptyRoutine(routine)) {
            deleteRoutine()
        }
    }

    init {
        viewModelScope.launch {
            // A routine reference in the saved state takes precedence over the constructor
            // argument, and with neither a new routine is created.
            val requestedRef: RoutineRef? = savedStateHandle.get<RoutineRef>("RoutineRef") ?: routineRef
            val routine: Routine = if (requestedRef != null) {
                // The fetch must find the routine, or the non-null assertion throws and loading
                // stops.
                requestedRef.fetchRoutine(logger)!!
            } else {
                model.createRoutine(logger, null)
            }
            // stateIn suspends until the first value arrives, so currentRoutine() returns null
            // until then and every action that needs the routine is skipped.
            val flow = routine.asFlow().stateIn(viewModelScope)
            routineFlow = flow
            flow.collectLatest { data ->
                val notifiedRoutine = data.value as Routine? ?: return@collectLatest
                // Changes that only touch the name or notes do not rebuild the list
                if (data is FieldChange<*> &&
                    (data.fieldName.contains("notes") || data.fieldName.contains("name"))
                ) {
                    return@collectLatest
                }

                // The header is always built first, ahead of one item per superset group; setNotes
                // and setHeaderName rely on this by reading the first item.
                val newItems: MutableList<AdapterDataItem> = mutableListOf()
                newItems.add(adapterdataItemFactory.createHeader(notifiedRoutine))
                val grouped = notifiedRoutine.groupBySuperset()
                val list: List<RoutineExerciseSelection> = grouped.map { RoutineExerciseSelection(it) }
                newItems.addAll(list.map {
                    adapterdataItemFactory.createRoutineItem(it, application)
                })

                // postValue is used from the collector; if several rebuilds are posted before
                // delivery, only the latest list reaches observers.
                items.postValue(newItems)
            }

            state.value = RoutineActivityViewState.loading()

            title.value = routine.name

            routine.routineExerciseList.asFlow().collectLatest { event ->
                when (event) {
                    is Reset -> { }
                    is Selected -> {
                        val ids = event.ids
                        // An empty selection posts no note event.
                        if (ids.isNotEmpty()) {
                            noteEvents.postValue(true)
                        }
                    }
                    is Cancelled -> { }
                }
            }
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }


}
