/*
 * Builds RoutineViewModel through the AndroidX saved-state factory, passing the routine ref,
 * services taken from appComponent and the SavedStateHandle that the framework supplies.
 */
package app.routine

import app.adapter.AdapterDataItemFactory
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.di2.AppComponent
import sp.repcount.database.model.ref.RoutineRef

class RoutineViewModelFactory(
    private val routineRef: RoutineRef?,
    private val appComponent: AppComponent,
    savedStateRegistryOwner: SavedStateRegistryOwner
) : AbstractSavedStateViewModelFactory(savedStateRegistryOwner, null) {

    /**
     * The cast is unchecked: a RoutineViewModel is returned whatever modelClass asks for, so this
     * factory only suits requests for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // A new AdapterDataItemFactory is built on each call, while the other dependencies come
        // from appComponent.
        return RoutineViewModel(
            routineRef,
            appComponent.routineService(),
            appComponent.beaconLauncher(),
            AdapterDataItemFactory(),
            appComponent.preferences,
            appComponent.checkoutFacade,
            appComponent.application,
            handle
        ) as T
    }
}
