package app.chart.selection

enum class ChartType {
    LINE,
    BAR,
}
