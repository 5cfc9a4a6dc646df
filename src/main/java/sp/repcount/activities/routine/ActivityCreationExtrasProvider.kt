/*
 * Supplies view-model creation extras: the given producer's result when there is one, otherwise
 * the hosting activity's default extras.
 */
package sp.repcount.activities.routine

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val producer: (() -> CreationExtras)?, private val fragment: Fragment,) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return producer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
