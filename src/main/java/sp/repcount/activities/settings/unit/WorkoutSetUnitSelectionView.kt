/*
 * Shows a full-screen picker for one exercise's weight unit, where the user chooses the default
 * unit (held as null), Kg or Lbs, and whether existing weights are converted. The selection and
 * the switch live in remembered state inside WorkoutSetUnitSelectionView. hasUnitChanged compares
 * the effective old and new units to reveal the conversion section, and actionDescription words
 * what the switch will do. Closing reports UnitChangeEvent.NoChangeEvent, and Select reports
 * SwitchUnit with the raw selection and the switch value, leaving the caller to apply them.
 */
package sp.repcount.activities.settings.unit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.unit.ListItemWithCheck
import units.WeightUnit
import sp.repcount.R
import app.ui.extensions.RepCountDefaults

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WorkoutSetUnitSelectionView(
    modifier: Modifier? = null,
    unit: WeightUnit?,
    defaultUnit: WeightUnit,
    exerciseName: String,
    onAction: (UnitChangeEvent) -> Unit
) {
    // null stands for "use the default unit"
    val selectedUnit = remember { mutableStateOf(unit) }
    // Both states are remembered without keys, so a different unit argument on recomposition does
    // not reset the user's choice. Conversion starts switched on.
    val convertWeights = remember { mutableStateOf(true) }
    // The Scaffold always fills the screen on the surface colour. A caller-supplied modifier
    // replaces the inner Column's padding and width rather than adding to them.
    Scaffold(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface),
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.unit__title)) },
                navigationIcon = {
                    IconButton(onClick = { onAction(UnitChangeEvent.NoChangeEvent); }) {
                        Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.action_cancel))
                    }
                },
                actions = {
                    TextButton(
                        onClick = {
                            onAction(
                                UnitChangeEvent.SwitchUnit(
                                    selectedUnit.value,
                                    convertWeights.value
                                )
                            );
                        },
                        enabled = selectedUnit.value != unit
                    ) { Text(stringResource(R.string.action_select)) };
                },
                colors = RepCountDefaults.topAppBarColors()
            )
        }
    ) { padding ->
        Column(modifier = modifier ?: Modifier.padding(padding).fillMaxWidth()) {
            Text(
                text = stringResource(R.string.unit_select_for_exercise, exerciseName),
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall
            )
            // The default row is checked only for null, so picking Kg while the default is Kg is a
            // separate state from null. With unit null, that enables Select, because the raw
            // values differ, while hasUnitChanged stays false and the conversion section stays
            // hidden.
            ListItemWithCheck(
                text = stringResource(R.string.option_default, stringResource(defaultUnit.nameRes)),
                checked = selectedUnit.value == null,
                onClick = { selectedUnit.value = null }
            )
            ListItemWithCheck(
                text = stringResource(WeightUnit.Kg.nameRes),
                checked = WeightUnit.Kg == selectedUnit.value,
                onClick = { selectedUnit.value = WeightUnit.Kg }
            )
            ListItemWithCheck(
                text = stringResource(WeightUnit.Lbs.nameRes),
                checked = WeightUnit.Lbs == selectedUnit.value,
                onClick = { selectedUnit.value = WeightUnit.Lbs }
            )
            // The conversion options stay in the layout but are only visible once the unit changes
            Column(modifier = Modifier.alpha(if (hasUnitChanged(unit, defaultUnit, selectedUnit)) 1F else 0F)) {
                // Alpha only affects drawing, so the hidden switch still takes touches, and its
                // value is always sent with SwitchUnit.
                HorizontalDivider(modifier = Modifier.padding(start = 16.dp))
                Text(
                    text = stringResource(R.string.action__title),
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall
                )
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.action__convert_weights),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Text(
                            text = actionDescription(selectedUnit, defaultUnit, convertWeights),
                            modifier = Modifier.padding(top = 3.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodySmall
                        );
                    }
                    // The weighted spacer takes the leftover row width, pushing the Switch to the
                    // end edge.
                    Spacer(modifier = Modifier.weight(1F))
                    Switch(
                        checked = convertWeights.value,
                        onCheckedChange = { convertWeights.value = it }
                    )
                }
            }
        }
    }
}

/**
 * Describes the switch's effect in terms of the effective target unit, resolving null to
 * defaultUnit. For example, selection null with default Lbs and converting on gives
 * unit__convert_lbs. Selection Kg with converting off gives unit__switch_keep_numbers filled with
 * the Kg name.
 */
@Composable
private fun actionDescription(
    selectedUnit: MutableState<WeightUnit?>,
    defaultUnit: WeightUnit,
    convertWeights: MutableState<Boolean>
): String {
    val defaultOP = selectedUnit.value;
    // A null selection means the default unit, so the text names the unit the weights will
    // actually end up in.
    val unit = defaultOP ?: defaultUnit;
    if(convertWeights.value){
        // Every unit other than Lbs falls through to the Kg wording.
        if(unit == WeightUnit.Lbs) {
            return stringResource(R.string.unit__convert_lbs);
        }
        else {
            return stringResource(R.string.unit__convert_kg);
        }
    }
    else {
        return stringResource(R.string.unit__switch_keep_numbers, stringResource(unit.nameRes));
    }
}

/**
 * Compares effective units, so null and the default count as the same. With unit null and default
 * Kg, selecting Kg gives Kg against Kg and returns false, while selecting Lbs returns true.
 */
private fun hasUnitChanged(
    unit: WeightUnit?,
    defaultUnit: WeightUnit,
    selectedUnit: MutableState<WeightUnit?>
): Boolean {
    // The unit the exercise has now, before this screen's choice is applied.
    val curUnit = unit ?: defaultUnit;
    val defaultOP = selectedUnit.value;
    val newUnit = defaultOP ?: defaultUnit;
    return curUnit != newUnit;
}
