/*
 * Hands out the host activity's ViewModelStore, so view models are scoped to the activity rather
 * than this fragment.
 */
package sp.repcount.activities.workout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProviderTwo(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
