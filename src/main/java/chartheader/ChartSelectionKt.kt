/*
 * Renders a header row of two labelled dropdown selectors, one picking a chart metric and one
 * picking a date grouping. ChartSelectionView turns each option list into localized strings and
 * passes them to ButtonDropdownMenu. ButtonDropdownMenu only reports the tapped index through its
 * callback. The caller must feed the new selectedIndex back in before the button text changes.
 */
package chartheader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chart.ChartMetric
import app.chart.scale.DateGroup
import app.chart.selection.ChartOptions
import app.chart.selection.DateFilterOptions
import sp.repcount.R

/**
 * Shows the item at selectedIndex on an outlined button; tapping the button opens a menu listing
 * every item.
 */
@Composable
fun ButtonDropdownMenu(
    modifier: Modifier = Modifier,
    label: String?,
    items: List<String>,
    selectedIndex: Int,
    enabled: Boolean = true,
    onValueChanged: (Int) -> Unit
) {
    // Only the open or closed state of the menu is kept here. The selection lives with the caller,
    // so recomposition with a new selectedIndex is what updates the button.
    var expanded by remember { mutableStateOf(false) }
    
    Box(modifier = modifier) {
        Column {
            // Add optional label
            if (label != null) {
                Text(
                    text = label,
                    modifier = Modifier.padding(bottom = 3.dp),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            
            // Selection button with arrow
            OutlinedButton(
                onClick = { expanded = true },
                enabled = enabled
            ) {
                // getOrNull keeps an out-of-range selectedIndex from throwing.
                Text(
                    text = items.getOrNull(selectedIndex) + " ▼"
                )
            }
        }
        
        // Sitting in the same Box as the button, the menu opens anchored to it. It closes on an
        // outside tap or after a choice.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // The index reported is the item's position in items, so callers can index straight
            // back into their own option list.
            items.forEachIndexed { index, item ->
                DropdownMenuItem(
                    text = {
                        Text(item, maxLines = 1)
                    },
                    onClick = {
                        onValueChanged(index)
                        expanded = false
                    }
                )
            }
        }
    }
}

@Composable
fun ChartSelectionView(
    dateFilterOptions: DateFilterOptions,
    onDateFilterSelected: (Int) -> Unit,
    chartOptions: ChartOptions,
    onChartSelected: (Int) -> Unit,
    enabled: Boolean
) {
    // Only the outer edges are padded (start on the first selector, end on the second), and the
    // 8dp spacing separates the two.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Chart metric selector
        ButtonDropdownMenu(
            modifier = Modifier.padding(start = 16.dp),
            label = stringResource(R.string.chart_setting__chart),
            items = chartOptions.metrics.map { metric: ChartMetric ->
                stringResource(metric.labelResId)
            },
            selectedIndex = chartOptions.selectedIndex,
            enabled = enabled,
            onValueChanged = onChartSelected
        )
        
        // Date grouping selector
        ButtonDropdownMenu(
            modifier = Modifier.padding(end = 16.dp),
            label = stringResource(R.string.chart_setting__group_by),
            items = dateFilterOptions.groups.map { group: DateGroup ->
                stringResource(group.label)
            },
            selectedIndex = dateFilterOptions.selectedIndex,
            enabled = enabled,
            onValueChanged = onDateFilterSelected
        )
    }
}
