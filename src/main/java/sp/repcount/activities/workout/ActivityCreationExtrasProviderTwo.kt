/*
 * Supplies the CreationExtras for a view model, taking the caller's producer when one is given and
 * otherwise the host activity's default extras.
 */
package sp.repcount.activities.workout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProviderTwo(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    /**
     * The activity is only reached when extrasProducer is null, and requireActivity throws
     * IllegalStateException if the fragment is detached.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras)
}
