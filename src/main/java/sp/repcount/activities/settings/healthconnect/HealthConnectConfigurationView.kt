/*
 * Draws the Health Connect settings screen from a ConfigState that the caller supplies, and
 * reports each user action back through onAction instead of changing any state itself. The top bar
 * always has a navigate-up button. When the state is Active, it also has an overflow button whose
 * dropdown items depend on which permission collections are non-empty. The body shows a
 * not-installed message for NotInstalled and passes every other state to
 * HealthConnectInstalledConfiguration.
 */
package sp.repcount.activities.settings.healthconnect

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.healthconnect.ui.HealthConnectLambda1
import app.healthconnect.ui.HealthConnectLambda2
import app.healthconnect.ui.HealthConnectLambda3
import app.healthconnect.ui.HealthConnectLambda4
import app.healthconnect.ui.HealthConnectLambda5
import app.healthconnect.ui.HealthConnectNotInstalledMessage
import app.ui.extensions.RepCountDefaults
import app.repcount.activities.settings.healthconnect.HealthConnectConfigViewModel.ConfigState
import app.repcount.activities.settings.healthconnect.HealthConnectConfigViewModel.ConfigState.Active
import app.repcount.activities.settings.healthconnect.HealthConnectConfigViewModel.ConfigState.NotInstalled
import app.repcount.activities.settings.healthconnect.HealthConnectEvent
import app.repcount.activities.settings.healthconnect.HealthConnectEvent.NavigateUp
import app.repcount.activities.settings.healthconnect.HealthConnectEvent.OpenAppSettings
import app.repcount.activities.settings.healthconnect.HealthConnectEvent.RetryPermissions

/**
 * The opt-in is needed because Material3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HealthConnectConfigurationView(state: ConfigState, onAction: (HealthConnectEvent) -> Unit) {
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            TopAppBar(title = { HealthConnectLambda1.content() }, navigationIcon = {
                IconButton(onClick = { onAction(NavigateUp) }) {
                    // Pressing this button only dispatches NavigateUp, so the caller decides how
                    // to leave the screen.
                    HealthConnectLambda2.content()
                }
            }, actions = {
                if (state is Active) {
                    // The flag is remembered inside the Active branch, so Compose drops it when
                    // the state leaves Active, and it starts false again on return.
                    var toggle by remember { mutableStateOf(false) }
                    IconButton(onClick = { toggle = true }) {
                        HealthConnectLambda3.content()
                    }
                    // Tapping outside the menu or pressing back calls onDismissRequest, which
                    // closes the menu without dispatching any event.
                    DropdownMenu(expanded = toggle, onDismissRequest = { toggle = false }) {
                        // If both permission collections are empty, the overflow button still
                        // shows but opens an empty menu.
                        if (state.workoutPermissions.isNotEmpty()) {
                            // The click handler closes the menu before it dispatches, so the menu
                            // is already shut when the caller reacts to OpenAppSettings.
                            DropdownMenuItem(text = {
                                HealthConnectLambda4.content()
                            }, onClick = {
                                toggle = false
                                onAction(OpenAppSettings)
                            })
                        }
                        // This item is checked separately from the one above, so both items can
                        // appear together when both collections are non-empty.
                        if (state.bodyweightPermissions.isNotEmpty()) {
                            DropdownMenuItem(text = {
                                HealthConnectLambda5.content()
                            }, onClick = {
                                toggle = false
                                onAction(RetryPermissions)
                            })
                        }
                    }
                }
            }, colors = RepCountDefaults.topAppBarColors())
        },
        content = { padding ->
            Column(modifier = Modifier.padding(padding)) {
                // Equality, not a type check, decides this branch, so Active and any other state
                // fall through to the installed configuration.
                if (state == NotInstalled) {
                    HealthConnectNotInstalledMessage()
                } else {
                    // The state and callback are passed on unchanged, so the installed view
                    // reports its actions through the same onAction.
                    HealthConnectInstalledConfiguration(state, onAction)
                }
            }
        })
}
