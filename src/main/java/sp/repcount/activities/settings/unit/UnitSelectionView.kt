/*
 * Renders the weight-unit settings screen: a scaffold whose top bar leads back or into a reset
 * flow, and a two-row checklist for kilograms and pounds. Every user choice leaves as a UnitAction
 * through onAction, so the caller owns the unit state and feeds it back through the State
 * parameters. Resetting takes three steps: the top-bar menu item raises a confirmation dialog
 * here, and only its confirm button sends UnitAction.Reload.
 */
package sp.repcount.activities.settings.unit

import units.WeightUnit
import app.ui.extensions.RepCountDefaults
import app.unit.ListItemWithCheck
import app.unit.UnitSelectionComposables
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * Reads currentUnit and canReset through State values, so when the caller updates them only the
 * composables that read them recompose.
 */
@Composable
fun UnitSelectionView(
    currentUnit: State<WeightUnit?>,
    canReset: State<Boolean>,
    onAction: (UnitAction) -> Unit,
) {
    // Despite its name, this flag shows the reset confirmation AlertDialog, not a menu; it lives
    // here because the top bar only reports the reset request through onReset.
    var dropdownOpen by remember { mutableStateOf(false) }

    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars)
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            UnitSelectionTopBar(
                showActions = canReset,
                onNavigateBack = { onAction(UnitAction.Dismiss) },
                onReset = { dropdownOpen = true },
            )
        },
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // A row is checked only when currentUnit equals its unit, so a null unit leaves both
            // rows unchecked.
            ListItemWithCheck(
                text = stringResource(WeightUnit.Kg.nameRes),
                checked = currentUnit.value == WeightUnit.Kg,
            ) {
                // Tapping a row sends OnSelect even if that unit is already checked; this screen
                // does not filter repeats.
                onAction(UnitAction.OnSelect(WeightUnit.Kg))
            }
            ListItemWithCheck(
                text = stringResource(WeightUnit.Lbs.nameRes),
                checked = currentUnit.value == WeightUnit.Lbs,
            ) {
                onAction(UnitAction.OnSelect(WeightUnit.Lbs))
            }
            // Inside the Column, a weight of 1f makes the spacer take all the height left below
            // the two rows.
            Spacer(Modifier.weight(1f))
        }

        // No unit chosen yet: ask for one first
        if (currentUnit.value == null) {
            // The sheet is drawn on top of the list with the same scaffold padding, so it stays up
            // until the caller supplies a non-null unit.
            WeightUnitSetupModalBottomSheet(Modifier.padding(paddingValues), onAction = onAction)
        }

        // Both the dismiss request and Cancel only clear the flag; Reload is sent only from the
        // confirm button, after the dialog has closed.
        if (dropdownOpen) {
            AlertDialog(
                onDismissRequest = { dropdownOpen = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            dropdownOpen = false
                            onAction(UnitAction.Reload)
                        },
                        content = UnitSelectionComposables.continueButton
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { dropdownOpen = false },
                        content = UnitSelectionComposables.cancelButton
                    )
                },
                title = UnitSelectionComposables.resetButton,
                text = UnitSelectionComposables.deleteConfirmation
            )
        }
    }
}

/**
 * Keeps its own menu state, so the overflow menu's open and closed state never reaches the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun UnitSelectionTopBar(
    showActions: State<Boolean>,
    onNavigateBack: () -> Unit,
    onReset: () -> Unit,
) {
    var menuOpen by remember { mutableStateOf(false) }
    TopAppBar(
        title = UnitSelectionComposables.weightLabel,
        navigationIcon = {
            IconButton(
                onClick = { onNavigateBack() },
                content = UnitSelectionComposables.backButton
            )
        },
        actions = {
            if (showActions.value == true) {
                // The overflow button and its menu are built only while showActions is true, so
                // when it is false the reset path is not offered at all.
                IconButton(
                    onClick = { menuOpen = true },
                    content = UnitSelectionComposables.moreTitle
                )
                DropdownMenu(
                    expanded = menuOpen,
                    onDismissRequest = { menuOpen = false },
                ) {
                    // Closes the menu before calling onReset, so the menu does not stay open
                    // behind the dialog that onReset opens.
                    DropdownMenuItem(
                        text = UnitSelectionComposables.resetLabel,
                        onClick = {
                            menuOpen = false
                            onReset()
                        }
                    )
                }
            }
        },
        colors = RepCountDefaults.topAppBarColors(),
    )
}
