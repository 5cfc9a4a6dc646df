/*
 * Backs a routine list screen using one Realm from RealmUtils2. Copy and delete run in
 * viewModelScope, and each first resolves the RoutineRef against that realm. loadRoutines must run
 * before routines is read. Checkout and help requests go straight to their services.
 */
package app.main

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.account.BeaconLauncher
import app.exercise.categories.RoutineQueries
import app.purchase.CheckoutFacade
import app.realm.facade.RealmUtils2
import app.routine.RoutineService
import kotlinx.coroutines.launch
import io.realm.kotlin.notifications.ResultsChange
import sp.repcount.R
import sp.repcount.database.model.Routine
import sp.repcount.database.model.ref.RoutineRef

class RoutineViewModel(
    val application: Application,
    private val routineRepository: RoutineQueries,
    private val checkoutFacade: CheckoutFacade,
    val routineModel: RoutineService,
    private val melviniaService: BeaconLauncher
) : ViewModel() {

    private val realm = RealmUtils2.getDefaultRealm("InjectableViewModel")

    /**
     * Reading this before loadRoutines throws UninitializedPropertyAccessException.
     */
    lateinit var routines: LiveData<ResultsChange<Routine>>

    fun copyRoutine(routineRef: RoutineRef) {
        viewModelScope.launch {
            val routine = routineRef.fetchRoutine(realm)
            // A ref that no longer resolves makes the copy a silent no-op.
            if (routine != null) {
                routineModel.copyRoutine(
                    routine,
                    "${routine.name ?: ""}(${application.getString(R.string.routine__name_copy)})",
                    realm
                )
            }
        }
    }

    fun processRoutine(routine: RoutineRef) {
        viewModelScope.launch {
            // A ref that no longer resolves is skipped, so nothing is deleted.
            val found = routine.fetchRoutine(realm)
            if (found != null) routineModel.deleteRoutine(found, realm)
        }
    }

    fun registerCheckoutCallback(callback: (Boolean, Any?) -> Unit) {
        // The callback is handed on unchanged, so when and how it fires depends on CheckoutFacade.
        checkoutFacade.queryPremiumAccess(callback)
    }

    fun loadRoutines() {
        // Each call replaces routines with a new LiveData, so observers of the previous instance
        // get no further updates.
        routines = (
            routineRepository.queryAllRoutines(realm)
        ).asFlow().asLiveData()
    }

    fun openHelp(activity: FragmentActivity) {
        melviniaService.openPrimarySuggestions(activity)
    }
}
