package app.chart.selection

/**
 * What a drag on the chart does: zoom and pan the chart, or move the selected point.
 */
enum class MainSyncService {
    ZOOM_AND_PAN,
    SELECT,
}
