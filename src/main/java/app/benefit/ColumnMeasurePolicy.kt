/*
 * Measures each child with the height cap, then places them top to bottom at x = 0 in a layout as
 * wide as the max width.
 */
package app.benefit

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

// Stacks the children vertically, each limited to a height of 64dp.
internal object ColumnMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measureables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeables = measureables.map {
            it.measure(constraints.copy(maxHeight = 64.dp.roundToPx()))
        }
        // Children of 40, 64 and 20 px give height 124 and are placed at y = 0, 40 and 104.
        return layout(width = constraints.maxWidth, height = placeables.fold(0) { acc, p -> acc + p.height }) {
            var y = 0
            placeables.forEach {
                it.placeRelative(0, y)
                y += it.height
            }
        }
    }
}
