package app.chart.scale

/**
 * The personal-record stats shown under one workout of the history list.
 */
data class FooterData(val stats: List<StatDataItem>)
