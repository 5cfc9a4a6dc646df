/*
 * Supplies the navigation action from the loading screen to the first onboarding screen, built
 * from the action ID alone.
 */
package sp.repcount.activities.signin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import sp.repcount.R

abstract class LoadingFragmentDirections {

    companion object ActionFactory {
        fun toOnboardingFragment1(): NavDirections = ActionOnlyNavDirections(R.id.action_loadingFragment_to_onboardingFragment1)
    }
}
