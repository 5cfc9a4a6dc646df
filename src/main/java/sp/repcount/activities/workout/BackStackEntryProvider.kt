/*
 * Looks up the back stack entry for a destination id through the fragment's NavController,
 * throwing IllegalArgumentException if that destination is not on the back stack.
 */
package sp.repcount.activities.workout

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class BackStackEntryProvider(private val fragment: Fragment, private val destinationId: Int) :
    Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry =
        fragment.findNavController().getBackStackEntry(destinationId)
}
