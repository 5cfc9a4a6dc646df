package sp.repcount.activities.workout

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

/**
 * Returns the ViewModelStore of a back stack entry, resolving the lazy entry on first use so view
 * models live as long as that destination.
 */
class NavBackStackEntryViewModelStoreProvider(private val entry: Lazy<NavBackStackEntry>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = entry.value.viewModelStore
}
