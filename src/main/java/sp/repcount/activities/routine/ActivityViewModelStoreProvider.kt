/*
 * Supplies the hosting activity's view-model store, so view models obtained through it are shared
 * across that activity.
 */
package sp.repcount.activities.routine

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
