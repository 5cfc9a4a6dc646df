/*
 * Renders the history screen for a personal record type: a top bar titled with the selected type,
 * a chart of the records, and a list of dated entries that can be tapped.
 * PersonalRecordsHistoryView picks a layout from the width it is given. Below 640dp, the chart
 * sits above the list in one scrolling column. At 640dp or more, a 320dp scrolling list sits
 * beside the chart. Both layouts read the same records State: the chart container gets the State
 * object itself, while the list is built from its current value. Back presses, options-menu
 * presses and row taps are only passed up to the caller through callbacks.
 */
package personalrecords.history.previews

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import chart.history.RecordHistoryChart
import app.ui.extensions.RepCountDefaults
import app.ui.extensions.toDateString
import personalrecords.PersonalRecord
import units.WeightUnit
import sp.repcount.R
import sp.repcount.activities.personalrecords.PersonalRecordType

/**
 * Lays out the whole screen. The title, the loading bar and the list all recompose when their
 * State values change. If selectedType holds null, the title is an empty string.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PersonalRecordsHistoryView(
    data: State<List<PersonalRecord>?>,
    loading: State<Boolean>,
    weightUnit: WeightUnit?,
    selectedType: State<PersonalRecordType?>,
    onRowClick: (record: PersonalRecord) -> Unit,
    onOptionsMenuClicked: () -> Unit,
    onBackPressed: () -> Unit
) {
    // The pinned behavior keeps the bar in place instead of collapsing it. Its
    // nestedScrollConnection is attached to the Scaffold below, so scrolling in either scrolling
    // column reaches the bar's state.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

    Scaffold(
        modifier = Modifier
            .fillMaxHeight()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = selectedType.value?.getLabel(LocalContext.current) ?: "",
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackPressed) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = onOptionsMenuClicked) {
                        Icon(Icons.Filled.MoreVert, contentDescription = null)
                    }
                },
                colors = RepCountDefaults.topAppBarColors(),
                scrollBehavior = scrollBehavior
            )
        }
    ) { innerPadding ->
        BoxWithConstraints(
            Modifier.fillMaxSize()
        ) {
            // The indicator is drawn inside the Box together with the content rather than in place
            // of it. Records already shown stay visible while loading is true. innerPadding pushes
            // the bar below the top app bar.
            if (loading.value) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(innerPadding)
                        .fillMaxWidth()
                )
            }

            // maxWidth is the width that BoxWithConstraints measured for the content area. For
            // example, a 411dp-wide phone takes the column branch, and an 800dp-wide window takes
            // the row branch.
            if (maxWidth < 640.dp) {
                // Portrait layout
                Column(
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(innerPadding)
                ) {
                    // Chart Section

                    RecordHistoryChartViewContainer(
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = 16.dp)
                            .fillMaxHeight(0.3f)
                            .aspectRatio(1.5f),
                        weightUnit = weightUnit,
                        points = data
                    )

                    // List Section
                    data.value?.let {
                        // The header and rows only appear when the State holds a list. A null
                        // value shows neither, and an empty list shows the header with no rows.
                        ListSectionHeader(stringResource(R.string.history__title))
                        // The rows are plain children of a verticalScroll Column, not a lazy list,
                        // so every record is composed at once however long the history is.
                        it.forEach { item ->
                            HistorySectionRow(item, weightUnit, onRowClick)
                        }
                    }
                }
            } else {
                // Landscape layout
                Row(
                    Modifier
                        .fillMaxHeight()
                        .padding(innerPadding)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // List Section
                    Column(
                        Modifier
                            .verticalScroll(rememberScrollState())
                            .width(320.dp)
                    ) {
                        // The list column has a fixed 320dp width. Because the Row uses
                        // SpaceBetween, the chart is pushed to the far end and any spare width
                        // lies between the two.
                        data.value?.let {
                            ListSectionHeader(stringResource(R.string.history__title))
                            it.forEach { item ->
                                HistorySectionRow(item, weightUnit, onRowClick)
                            }
                        }
                    }

                    // Chart Section

                    RecordHistoryChartViewContainer(
                        modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                        weightUnit = weightUnit,
                        points = data
                    )
                }
            }
        }
    }
}

/**
 * Puts axis captions around RecordHistoryChart. A Column holds the time caption above the chart. A
 * rotated weight caption is laid over the start edge, centred vertically by the Box's CenterStart
 * alignment.
 */
@Composable
fun RecordHistoryChartViewContainer(
    modifier: Modifier = Modifier,
    weightUnit: WeightUnit?,
    points: State<List<PersonalRecord>?>

) {
    Box(modifier = modifier, contentAlignment = Alignment.CenterStart) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.common__time),
                style = MaterialTheme.typography.bodyMedium
            )

            // The 32dp start padding leaves room beside the chart for the rotated weight caption,
            // which the Box draws over that edge.
            RecordHistoryChart(
                modifier = Modifier.padding(start = 32.dp, end = 16.dp),
                weightUnit = weightUnit,
                points = points
            )
        }

        // This caption comes after the Column, so it is drawn on top of it. rotate only changes
        // how it is drawn, so the caption is still measured and placed as horizontal text and then
        // turned to read bottom to top.
        Text(
            text = stringResource(R.string.common__weight),
            modifier = Modifier.rotate(270f),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Header text for the list, with 16dp padding on the sides and top but only 8dp below, so it sits
 * closer to the rows that follow.
 */
@Composable
fun ListSectionHeader(text: String) {
    Text(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        text = text,
        style = MaterialTheme.typography.titleSmall
    )
}

@Composable
fun HistorySectionRow(
    recordValue: PersonalRecord,
    weightUnit: WeightUnit?,
    onRowClick: (record: PersonalRecord) -> Unit
) {
    // The whole row is clickable and passes its own record to onRowClick. Its minimum height comes
    // from a dimension resource. SpaceBetween places the date at the start and the value at the
    // end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onRowClick(recordValue) }
            .defaultMinSize(minHeight = dimensionResource(R.dimen.list_item_with_icon_height)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // toDateString may return null. The empty-string fallback keeps the padded Text in place,
        // so the value column stays aligned.
        val dateText = recordValue.date.toDateString() ?: ""
        Text(modifier = Modifier.padding(16.dp), text = dateText, style = MaterialTheme.typography.bodyLarge)
        // How the value is formatted is left to its own format method. It gets the weight unit
        // exactly as the caller passed it, null included, and the current Context.
        Text(modifier = Modifier.padding(16.dp), text = recordValue.value.format(weightUnit, LocalContext.current), style = MaterialTheme.typography.bodyLarge)
    }
}
