package app.chart.selection

/**
 * One chart value at a date; workoutId names the workout the value comes from, when there is one.
 */
data class DataPoint<X, Y>(
    val date: X,
    val value: Y,
    val label: String?,
    val workoutId: String? = null,
)
