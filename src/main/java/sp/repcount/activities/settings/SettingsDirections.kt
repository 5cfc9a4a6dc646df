/*
 * Wraps a fixed navigation action id as NavDirections that carry no arguments.
 */
package sp.repcount.activities.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import sp.repcount.R

abstract class SettingsDirections {
    companion object {
        fun getToNavigationStore(): NavDirections = ActionOnlyNavDirections(R.id.action_editSoundsFragment_to_navigation_store)
    }
}
