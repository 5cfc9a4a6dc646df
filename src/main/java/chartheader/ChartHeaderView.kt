/*
 * Chooses what the chart header shows from the current state: the selected point's detail card
 * when one exists, otherwise the chart and date filter selectors once both option sets are loaded,
 * and nothing in between. Reading each State's value here makes the header recompose when that
 * value changes.
 */
package chartheader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import chartdata.ChartDetailData
import app.chart.selection.ChartOptions
import app.chart.selection.DateFilterOptions

@Composable
fun ChartHeaderView(
    loading: State<Boolean>,
    detailState: State<ChartDetailData?>,
    dateFilterOptions: State<DateFilterOptions?>,
    onDateFilterSelected: (Int) -> Unit,
    chartOptions: State<ChartOptions?>,
    onChartOptionSelected: (Int) -> Unit,
    onWorkoutSelected: (String?) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        val selectedItem = detailState.value
        if (selectedItem != null) {
            // Remembered per callback so the wrapper keeps its identity across recompositions; it
            // drops clicks whose id is null, so onWorkoutSelected is only called with a non-null
            // id.
            val onClickTitle = remember(onWorkoutSelected) {
                val func: (String?) -> Unit = { id -> id?.let { onWorkoutSelected(id) } }
                func
            }

            ChartDetailsHeader(selectedItem, onClickTitle)
        } else if (dateFilterOptions.value != null && chartOptions.value != null) {
            val dateFilterData = dateFilterOptions.value!!
            val options = chartOptions.value!!
            // Shadows the loading parameter with its current value; the selectors are disabled
            // while it is true.
            val loading = loading.value
            ChartSelectionView(
                dateFilterOptions = dateFilterData,
                onDateFilterSelected = onDateFilterSelected,
                chartOptions = options,
                onChartSelected = onChartOptionSelected,
                enabled = !loading
            )
        }
    }
}
