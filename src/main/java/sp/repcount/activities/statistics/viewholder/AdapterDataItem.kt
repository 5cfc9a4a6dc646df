package sp.repcount.activities.statistics.viewholder

import app.chart.ChartMetric

/**
 * A row of the exercise statistics menu: a text action or a chart.
 */
abstract class AdapterDataItem {
    abstract fun getItemDataType(): Int

    /**
     * kind tells which action the row starts: PRIMARY or SECONDARY.
     */
    class TextDataItem(val text: String, private val kind: Int) : AdapterDataItem() {
        override fun getItemDataType(): Int = TEXT

        fun getKind(): Int = kind

        companion object {
            const val PRIMARY = 1
            const val SECONDARY = 2
        }
    }

    class ChartDataItem(private val chart: ChartMetric) : AdapterDataItem() {
        override fun getItemDataType(): Int = CHART

        fun getChart(): ChartMetric = chart
    }

    companion object {
        const val TEXT = 1
        const val CHART = 2
    }
}
