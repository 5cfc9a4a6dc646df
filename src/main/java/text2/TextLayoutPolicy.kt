/*
 * A measure policy for a layout with no children: it takes the largest width and height the
 * constraints allow and places nothing.
 */
package text2

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal object TextLayoutPolicy : MeasurePolicy {
    /**
     * Constraints of 0..320 by 0..48 give a node of 320 by 48, and any measurables passed in are
     * ignored.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        return layout(
            width = constraints.maxWidth,
            height = constraints.maxHeight,
            placementBlock = EmptyBlock
        )
    }

    private val EmptyBlock: Placeable.PlacementScope.() -> Unit = { }
}
