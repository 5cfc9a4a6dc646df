package chartheader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import chartdata.ChartDetailData
import chartdata.ChartOptions
import chartdata.DateFilterOptions

@Composable
fun ChartHeaderView(
    loading: State<Boolean>,
    detailState: State<ChartDetailData?>,
    dateFilterOptions: State<DateFilterOptions?>,
    onDateFilterSelected: (String) -> Unit,
    chartOptions: State<ChartOptions?>,
    onChartOptionSelected: (String) -> Unit,
    onWorkoutSeleted: (String?) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // A selected detail takes priority over the filter and option selectors.
        val selectedItem = detailState.value
        if (selectedItem != null) {
            // Keyed on the callback, so the same wrapper is reused across recompositions. It drops
            // null ids, so clicks on a header without a workout do nothing.
            val onClickTitle = remember(onWorkoutSeleted) {
                val func: (String?) -> Unit = { id -> id?.let { onWorkoutSeleted(id) } }
                func
            }

            ChartDetailsHeader(selectedItem, onClickTitle)
        } else if (dateFilterOptions.value != null && chartOptions.value != null) {
            val dateFilterData = dateFilterOptions.value!!
            val options = chartOptions.value!!
            val loading = loading.value
            // Selection is disabled while loading.
            ChartSelectionView(
                filterData = dateFilterData,
                onDateSelected = onDateFilterSelected,
                chartOptions = options,
                onOptionSelected = onChartOptionSelected,
                enabled = !loading
            )
        }
    }
}
