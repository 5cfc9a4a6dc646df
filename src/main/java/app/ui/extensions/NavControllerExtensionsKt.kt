/*
 * Follows a direction only when the current destination defines its action, and delivers results
 * written to the current back-stack entry's saved state. Each result is removed on arrival and
 * handed to the callback once the view lifecycle is resumed.
 */
package app.ui.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigator
import app.logging.Logger
import kotlinx.coroutines.launch

fun NavController.navigateSafely(
    destination: NavDirections,
    navigatorExtras: Navigator.Extras? = null,
) {
    // navigate throws for an action the current destination does not know, so the lookup guards
    // it.
    if (currentDestination?.getAction(destination.actionId) != null) {
        if (navigatorExtras != null) {
            navigate(destination, navigatorExtras)
        } else {
            navigate(destination)
        }
    } else {
        // Only logs when at least one logger is installed
        if (Logger.loggerCount != 0) {
            Logger.log("No destination found")
        }
    }
}

fun <T> NavController.observeResult(
    resultKey: String,
    viewLifecycleOwner: LifecycleOwner,
    onResult: (T) -> Unit,
) {
    val handle = currentBackStackEntry?.savedStateHandle
    handle
        ?.getLiveData<T>(resultKey)
        ?.observe(viewLifecycleOwner) { r ->
            handle?.remove<Any?>(resultKey)

            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.withResumed {
                    onResult(r)
                }
            }
        }
}
