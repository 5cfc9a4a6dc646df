/*
 * Supplies creation extras from the caller's producer if there is one, and otherwise from the
 * lazily resolved back stack entry.
 */
package sp.repcount.activities.workout

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val entry: Lazy<NavBackStackEntry>
) : Function0<CreationExtras> {
    /**
     * The lazy entry is only resolved on the fallback path, when extrasProducer is null.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke() ?: entry.value.defaultViewModelCreationExtras)
}
