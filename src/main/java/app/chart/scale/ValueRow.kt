package app.chart.scale

/**
 * The formatted columns of one set row in the history list; a null value hides its column.
 */
data class ValueRow(
    val value1: String?,
    val value2: String?,
    val value3: String?,
    val value4: String?,
    val notes: String?,
    val setLabel: String?,
)
