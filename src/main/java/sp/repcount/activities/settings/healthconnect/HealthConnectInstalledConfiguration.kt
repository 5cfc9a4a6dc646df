/*
 * Renders the Health Connect settings content for when Health Connect is installed, choosing what
 * to show from the subtype of ConfigState. NoPermissions shows an explanation, a button that
 * requests access and, when flagged, a dialog after access was denied. Active shows a read/write
 * permission table, a warning when no weight unit is set and a bottom sheet for picking one. Apart
 * from whether the picker is visible, the composable keeps no state of its own: every user choice
 * goes out through onAction as a HealthConnectEvent, and dialogs close only once the caller
 * supplies a state with the flag cleared. Any other state renders an empty column.
 */
package sp.repcount.activities.settings.healthconnect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.benefit.ComparisionTableRow
import app.healthconnect.ui.HealthConnectInstalledComposables
import app.repcount.activities.settings.healthconnect.HealthConnectConfigViewModel
import app.repcount.activities.settings.healthconnect.HealthConnectEvent
import kotlinx.coroutines.launch
import sp.repcount.R
import sp.repcount.activities.settings.unit.UnitAction
import sp.repcount.activities.settings.unit.WeightUnitSetupModalBottomSheet

@Composable
fun HealthConnectInstalledConfiguration(
    state: HealthConnectConfigViewModel.ConfigState,
    onAction: (HealthConnectEvent) -> Unit
) {
    Column(
        modifier = Modifier.navigationBarsPadding().fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The type check smart-casts state, so showWarning can be read inside this branch without
        // a cast.
        if (state is HealthConnectConfigViewModel.ConfigState.NoPermissions) {
            // The general description and the app-specific usage text are joined into one centered
            // block, separated by a blank line.
            Text(
                text = stringResource(R.string.health_connect__description) + "\n\n" + stringResource(
                    R.string.health_connect__repcount_usage
                ),
                modifier = Modifier.padding(16.dp),
                textAlign = TextAlign.Center
            )
            Button(
                onClick = { onAction(HealthConnectEvent.RequestPermissions) },
                modifier = Modifier.padding(32.dp),
                content = HealthConnectInstalledComposables.getStartedButton
            )

            // Tapping outside the dialog and pressing cancel both send openSettings = false; only
            // the confirm button sends true.
            if (state.showWarning) {
                AlertDialog(
                    onDismissRequest = { onAction(HealthConnectEvent.ClosePermissionDeniedWarning(openSettings = false)) },
                    confirmButton = {
                        TextButton(
                            onClick = { onAction(HealthConnectEvent.ClosePermissionDeniedWarning(openSettings = true)) },
                            content = HealthConnectInstalledComposables.settingsTextButton
                        )
                    },
                    dismissButton = {
                        TextButton(
                            onClick = { onAction(HealthConnectEvent.ClosePermissionDeniedWarning(openSettings = false)) },
                            content = HealthConnectInstalledComposables.cancelTextButton
                        )
                    },
                    title = HealthConnectInstalledComposables.permissionDeniedContent,
                    text = HealthConnectInstalledComposables.deniedAlertMessage
                )
            }
        }

        if (state is HealthConnectConfigViewModel.ConfigState.Active) {
            // The scope is tied to this branch's composition, so launched work is cancelled if the
            // state leaves Active.
            val scope = rememberCoroutineScope()
            // Plain remember inside the Active branch means the picker closes whenever the state
            // leaves Active and comes back. It is also not restored after the activity is
            // recreated.
            val unitPickerVisible = remember { mutableStateOf(false) }
            if (unitPickerVisible.value) {
                // Dismiss and OnSelect both hide the sheet. Any other UnitAction is ignored and
                // leaves the sheet open.
                WeightUnitSetupModalBottomSheet(
                    Modifier,
                    onAction = { action ->
                        when (action) {
                            is UnitAction.Dismiss -> scope.launch { unitPickerVisible.value = false }
                            is UnitAction.OnSelect -> {
                                // The chosen unit is reported before the sheet is hidden, so the
                                // selection reaches the caller even though the sheet then leaves
                                // composition.
                                onAction(HealthConnectEvent.WeightUnitSelected(action.weightUnit))
                                unitPickerVisible.value = false
                            }
                            else -> {/* ignore */}
                        }
                    }
                )
            }

            // Pressing "later" and tapping outside both send Dismiss. Neither opens the picker, so
            // the unit stays unset.
            if (state.showWeightUnitWarning) {
                AlertDialog(
                    onDismissRequest = { onAction(HealthConnectEvent.Dismiss) },
                    confirmButton = {
                        Button(
                            onClick = {
                                scope.launch {
                                    // The picker flag is set first, then Dismiss asks the caller
                                    // to clear showWeightUnitWarning. Both run in the launched
                                    // coroutine after the click handler returns, so the sheet
                                    // replaces the dialog.
                                    unitPickerVisible.value = true
                                    onAction(HealthConnectEvent.Dismiss)
                                }
                            },
                            content = HealthConnectInstalledComposables.selectUnitButton
                        )
                    },
                    dismissButton = {
                        TextButton(
                            onClick = { onAction(HealthConnectEvent.Dismiss) },
                            content = HealthConnectInstalledComposables.laterTextButton
                        )
                    },
                    title = HealthConnectInstalledComposables.weightUnitMissingTitle,
                    text = HealthConnectInstalledComposables.weightUnitMissingDescription
                )
            }

            Text(
                text = stringResource(R.string.health_connect___current_permissions_headline),
                modifier = Modifier.padding(32.dp),
                textAlign = TextAlign.Center
            )

            // Column headers for the permission rows below
            Row (modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
                horizontalArrangement = Arrangement.End) {
                // The read and write headers each have a fixed 56dp width and a single line, so
                // both columns stay the same width whatever the length of the translated text. The
                // row's End arrangement pushes them to the right edge.
                Text(
                    text = stringResource(R.string.health_sync__read),
                    modifier = Modifier.width(56.dp),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    text = stringResource(R.string.health_sync__write),
                    modifier = Modifier.width(56.dp),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Column {
                // Each checks list is ordered read first, then write, matching the left-to-right
                // order of the headers above.
                ComparisionTableRow(
                    title = stringResource(R.string.fit_sync__workouts),
                    checks = listOf(
                        state.workoutPermissions.hasRead,
                        state.workoutPermissions.hasWrite
                    )

                )

                ComparisionTableRow(
                    title = stringResource(R.string.fit_sync_bodyweight),
                    checks = listOf(
                        state.bodyweightPermissions.hasRead,
                        state.bodyweightPermissions.hasWrite
                    )
                )
            }
            // Changes to permissions are made outside this screen, through the OpenHealthConnect
            // event. The table reflects them only when a new Active state arrives.
            Button(
                onClick = { onAction(HealthConnectEvent.OpenHealthConnect) },
                modifier = Modifier.padding(32.dp),
                content = HealthConnectInstalledComposables.settingsButton
            )
        }
    }
}
