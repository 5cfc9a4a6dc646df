/*
 * Shows a two-step weight unit setup inside a modal bottom sheet: an intro page, then a
 * pounds-or-kilograms choice that must be confirmed in a dialog. The public sheet composable seeds
 * the guide with the unit read from the context and turns the guide's UnitSelectionAction.Select
 * into UnitAction.OnSelect for its caller. Dismissing the sheet sends UnitAction.Dismiss instead.
 * The guide keeps its page, pending unit and dialog flag in remembered local state, so nothing
 * reaches the caller until the dialog's confirm button is pressed.
 */
package sp.repcount.activities.settings.unit

import units.WeightUnit
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.unit.ListItemWithCheck
import app.unit.WeightUnitGuideComposables
import sp.repcount.R

/**
 * The remember calls have no keys, so weightUnit only seeds the pending choice on first
 * composition. A different weightUnit passed on a later recomposition is not picked up.
 */
@Composable
private fun WeightUnitSetupConfigurationGuide(
    modifier: Modifier = Modifier,
    weightUnit: WeightUnit,
    onAction: (UnitSelectionAction) -> Unit,
) {
    // A value of 0 shows the intro page and any other value shows the selection page. Only the
    // intro button changes it, to 1, so there is no way back to the intro page.
    var step by remember { mutableStateOf(0) }
    // Holds the pending choice. The list items change only this local value, and the caller hears
    // about it only when the dialog is confirmed.
    var selectedWeightUnit by remember { mutableStateOf(weightUnit) }
    // Controls whether the confirmation dialog is shown. It is drawn inside the same Box as the
    // current page.
    var showConfirmation by remember { mutableStateOf(false) }
    // With widthIn first, the box takes the full width up to 400dp, and its content is
    // centred.
    Box(
        modifier = modifier
            .widthIn(max = 400.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        if (step == 0) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.units_setup_title),
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )

                Image(
                    painter = painterResource(R.drawable.ruler),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(16.dp),
                )

                // The 280dp cap narrows the body text inside the box, which can be up to 400dp
                // wide.
                Text(
                    text = stringResource(R.string.unit__motivation),
                    modifier = Modifier
                        .padding(16.dp)
                        .widthIn(min = 0.dp, max = 280.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )

                // Only switches the page; the pending unit is unchanged because it is held above
                // both branches.
                Button(
                    onClick = { step = 1 },
                    modifier = Modifier.padding(16.dp),
                    content = WeightUnitGuideComposables.continueButton,
                )
            }
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.unit__select_title),
                    modifier = Modifier.padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )

                Text(
                    text = stringResource(R.string.unit_select__question),
                    modifier = Modifier
                        .padding(16.dp)
                        .widthIn(min = 0.dp, max = 280.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )

                // Each item is checked only when the pending unit equals its own unit, so tapping
                // one item unchecks the other.
                val lbsSelected =
                    selectedWeightUnit == WeightUnit.Lbs
                ListItemWithCheck(
                    text = stringResource(R.string.unit__lbs),
                    checked = lbsSelected,
                    onClick = { selectedWeightUnit = WeightUnit.Lbs },
                )

                val kgSelected =
                    selectedWeightUnit == WeightUnit.Kg
                ListItemWithCheck(
                    text = stringResource(R.string.unit__kg),
                    checked = kgSelected,
                    onClick = { selectedWeightUnit = WeightUnit.Kg },
                )

                // Opens the dialog rather than reporting at once, so a choice takes two taps to
                // commit.
                Button(
                    onClick = { showConfirmation = true },
                    modifier = Modifier.padding(16.dp),
                    content = WeightUnitGuideComposables.continueButtonAlt,
                )
            }
        }

        // Cancel and an outside dismiss both only hide the dialog and keep the page and the
        // pending unit. Confirm hides the dialog and then reports the pending unit. The guide
        // stays on the selection page; closing the sheet is left to the caller.
        if (showConfirmation) {
            // The message is built with String.format from the unit's name resource with its first
            // character uppercased, so a name such as "kilograms" is shown as "Kilograms".
            AlertDialog(
                onDismissRequest = { showConfirmation = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showConfirmation = false
                            onAction(
                                UnitSelectionAction.Select(selectedWeightUnit)
                            )
                        },
                        content = WeightUnitGuideComposables.continueTextButton,
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { showConfirmation = false },
                        content = WeightUnitGuideComposables.cancelTextButton,
                    )
                },
                text = {
                    Text(
                        String.format(
                            stringResource(R.string.unit__select_confirmation_message),
                            stringResource(selectedWeightUnit.nameRes).replaceFirstChar { char -> char.uppercase() }

                        )
                    )

                }
            )
        }
    }
}

/**
 * Sends UnitAction.Dismiss when the sheet is dismissed, and UnitAction.OnSelect once the user
 * confirms a unit. The sheet does not hide itself after a selection.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WeightUnitSetupModalBottomSheet(
    modifier: Modifier,
    onAction: (UnitAction) -> Unit,
) {
    // With skipPartiallyExpanded set, the sheet opens fully expanded and has no half-open resting
    // state.
    val modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    ModalBottomSheet(
        onDismissRequest = { onAction(UnitAction.Dismiss) },
        modifier = modifier,
        sheetState = modalBottomSheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(max = 400.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The union takes, on each side, the larger of the navigation-bar and safe-drawing
            // insets, so the guide's content is padded clear of both. This modifier is applied to
            // the guide's outer Box.
            val finalModifier = Modifier.windowInsetsPadding(
                WindowInsets.navigationBars.union(WindowInsets.safeDrawing)
            )
            // The context unit is read on every composition, but the guide's state remembers only
            // the first value.
            WeightUnitSetupConfigurationGuide(
                modifier = finalModifier,
                weightUnit = WeightUnit.fromContext(LocalContext.current),
                onAction = { action ->
                    when (action) {
                        is UnitSelectionAction.Select ->
                            onAction(
                                UnitAction.OnSelect(action.weightUnit)
                            )
                    }
                },
            )
        }
    }
}
