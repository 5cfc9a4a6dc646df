package app.chart.selection

/**
 * Told the index of the selected point and its x position on the chart; a null index clears the
 * selection.
 */
fun interface ConnectionStatus {
    operator fun invoke(index: Int?, xPosition: Float)
}
