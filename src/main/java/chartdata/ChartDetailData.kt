package chartdata

/**
 * The chart point picked by a long press: metric label, value as title, date as subtitle, the
 * workout it comes from and the x position of the point on the chart.
 */
data class ChartDetailData(
    val labelRes: Int?,
    val title: String?,
    val subtitle: String?,
    val workoutId: String?,
    val xPosition: Float,
)
