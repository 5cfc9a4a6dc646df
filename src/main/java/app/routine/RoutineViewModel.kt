/*
 * Loads a Realm routine, or creates one, and keeps a list of header and exercise items in step
 * with it for the screen. The init coroutine resolves the routine, keeps its change flow in
 * routineFlow, and starts two collectors: one rebuilds the items and the other posts a note event
 * when exercises are inserted. Each method that writes through RoutineService first reads the
 * routine from that flow and returns silently if it has not loaded yet. One-time results reach the
 * screen through SingleLiveEvent fields, and continuous state reaches it through LiveData.
 */
package app.routine

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account.BeaconLauncher
import app.adapter.AdapterDataItemFactory
import app.config.SingleLiveEvent
import preferences.UserDefaultsManager
import app.purchase.CheckoutFacade
import app.realm.facade.RealmUtils2
import com.revenuecat.purchases.PurchasesError
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.asFlow
import io.realm.kotlin.notifications.DeletedList
import io.realm.kotlin.notifications.InitialList
import io.realm.kotlin.notifications.ObjectChange
import io.realm.kotlin.notifications.UpdatedList
import io.realm.kotlin.notifications.UpdatedObject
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
import workout.ui.ListItem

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

    /**
     * One-time actions for the screen; each carries a ref to the routine it concerns, so the
     * receiver can reopen it from Realm.
     */
    sealed class RoutineEvent {
        class RoutineCopied(val routineRef: RoutineRef) : RoutineEvent()
        class RoutineShared(val routineRef: RoutineRef) : RoutineEvent()
        class RoutineEdited(val ref: RoutineRef) : RoutineEvent()
    }

    val title: MutableLiveData<String> = MutableLiveData<String>()

    private val state: MutableLiveData<RoutineActivityViewState> = MutableLiveData<RoutineActivityViewState>()
    val actions = SingleLiveEvent<RoutineEvent>()
    val noteEvents = SingleLiveEvent<Boolean>()
    val realm: Realm = RealmUtils2.getDefaultRealm("RoutineViewModel")

    private val items = MutableLiveData<List<ListItem>>()
    val itemsLive: LiveData<List<ListItem>> = items

    /**
     * This is true only when title holds null. An empty string counts as present, and setNotes
     * writes "" rather than null.
     */
    val nameMissing: LiveData<Boolean> =
        title.map { it == null }

    /**
     * This stays null until the init coroutine has found the routine and received its first
     * change, because stateIn suspends until a value exists.
     */
    private var routineFlow: StateFlow<ObjectChange<Routine>>? = null

    /**
     * Returns null before loading, and also when the latest change carries no object.
     */
    private fun currentRoutine(): Routine? = routineFlow?.value?.obj

    fun registerCallback(callback: (Boolean, PurchasesError?) -> Unit) {
        checkoutFacade.queryPremiumAccess(callback)
    }

    /**
     * For each ref, this finds the routine exercise with the matching routineExerciseId and passes
     * it to removeRoutineExercise. The !! throws if an id is not in the routine.
     */
    fun addExercises(exercises: Array<RoutineExerciseRef>) {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            for (reference in exercises) {
                val routineExercise = routine.findByIdentity(reference.routineExerciseId)!!
                model.removeRoutineExercise(routineExercise, realm)
            }
        }
    }

    fun refreshTitle() {
        viewModelScope.launch {
            title.value = currentRoutine()?.name
        }
    }

    fun setNotes(notes: String?) {
        // This expects the items to be built already, with the header from init in first place.
        // The label is changed in place and no new list is posted, because the collector skips
        // changes that touch only name or notes.
        val notesItem: ListItem.PlaceholderItem = items.value?.first() as ListItem.PlaceholderItem
        notesItem.label = notes
        // A null value becomes "", so nameMissing stays false after this call.
        title.value = notes ?: ""

        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.renameRoutine(routine, notes, realm)
        }
    }

    fun setTitle(string: String) {
        title.value = string
    }

    fun setHeaderName(name: String?) {
        // Like setNotes, this edits the header item in place, because the list is not rebuilt for
        // this write.
        val nameItem: ListItem.PlaceholderItem = items.value?.first() as ListItem.PlaceholderItem
        nameItem.hint = name

        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.updateRoutineDescription(routine, name, realm)
        }
    }

    fun showPlaceholder(placeholderType: PlaceholderType) {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.setRoutineType(routine, placeholderType, realm)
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
            model.filterExercisesByIdentity(exerciseIdentities, routine, realm)
        }
    }

    fun copyRoutine(context: Context) {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            // For a routine named "Legs" the new name is "Legs(" plus the copy string plus ")". A
            // routine with a null name gets only the parenthesised part.
            val newName = "${routine.name ?: ""}(${context.getString(R.string.routine__name_copy)})"
            val copiedRef = model.copyRoutine(routine, newName, realm)
            actions.postValue(RoutineEvent.RoutineCopied(copiedRef))
        }
    }

    fun deleteRoutine() {
        viewModelScope.launch {
            val routine = currentRoutine() ?: return@launch
            model.deleteRoutine(routine, realm)
        }
    }

    fun confirmDelete() {
        // This reads the routine synchronously, so it does nothing before loading. The routine is
        // deleted only when the service reports it empty.
        val routine = currentRoutine() ?: return
        if (model.isEmptyRoutine(routine)) {
            deleteRoutine()
        }
    }

    init {
        viewModelScope.launch {
            // A ref kept in saved state takes precedence over the constructor argument. When
            // neither is present, a new routine is created. A stored ref that no longer resolves
            // throws at the !!.
            val requestedRef: RoutineRef? = savedStateHandle.get<RoutineRef>("RoutineRef") ?: routineRef
            val routine: Routine = if (requestedRef != null) {
                requestedRef.fetchRoutine(realm)!!
            } else {
                model.createRoutine(realm, null)
            }
            // stateIn with only a scope suspends here until the first change arrives, so
            // routineFlow is set after that.
            val flow = routine.asFlow().stateIn(viewModelScope)
            routineFlow = flow
            // collectLatest cancels an unfinished rebuild when a newer change arrives. postValue
            // hands the finished list to the main thread.
            launch { flow.collectLatest { data ->
                val notifiedRoutine = data.obj ?: return@collectLatest
                // Changes that only touch the name or notes do not rebuild the list
                if (data is UpdatedObject<*> &&
                    (data.changedFields.contains("notes") || data.changedFields.contains("name"))
                ) {
                    return@collectLatest
                }

                val newItems: MutableList<ListItem> = mutableListOf()
                newItems.add(adapterdataItemFactory.createHeader(notifiedRoutine))
                // Exercises in one superset become a single RoutineExerciseSelection. Each
                // selection then gets a single item, placed after the header.
                val grouped = notifiedRoutine.groupBySuperset()
                val list: List<RoutineExerciseSelection> = grouped.map { RoutineExerciseSelection(it) }
                newItems.addAll(list.map {
                    adapterdataItemFactory.createRoutineItem(it, application)
                })

                items.postValue(newItems)
            } }

            // The launch above runs concurrently, so the state and title are set without waiting
            // for the first list.
            state.value = RoutineActivityViewState.createDefault()

            title.value = routine.name

            // This collector never completes while the ViewModel lives, so it must stay the last
            // step of init.
            routine.routineExerciseList.asFlow().collectLatest { event ->
                when (event) {
                    is InitialList -> { }
                    is UpdatedList -> {
                        // Insertions are the indices of elements added to the exercise list by
                        // this change.
                        val ids = event.insertions
                        // A change without insertions posts no note event.
                        if (ids.isNotEmpty()) {
                            noteEvents.postValue(true)
                        }
                    }
                    is DeletedList -> { }
                }
            }
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }


}
