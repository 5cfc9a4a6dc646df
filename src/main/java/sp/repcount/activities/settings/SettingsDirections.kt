package sp.repcount.activities.settings

import W1.a_2
import W1.q_2
import sp.repcount.R

abstract class SettingsDirections {
    companion object {
        /**
         * Builds the direction for the action from the edit-sounds screen to the store.
         */
        fun getToNavigationStore(): q_2 = a_2(R.id.action_editSoundsFragment_to_navigation_store)
    }
}
