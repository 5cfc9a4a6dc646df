package app.unit

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import app.ui.extensions.RepCountTheme
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Wraps a Compose view in the app theme, tinting the system bars with a theme colour
 * and stacking the content vertically.
 *
 * @param modifier A modifier to be applied to the wrapped view.
 * @param content The Compose view to be displayed.
 */
@Composable
fun RepCountViewWrapper(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val systemUiController = rememberSystemUiController()
    // Read before RepCountTheme is applied, so this comes from the enclosing MaterialTheme, not
    // the app theme.
    val barColor = MaterialTheme.colors.background
    // A constant key runs this once per composition entry; later changes to barColor do not
    // re-tint the bars.
    LaunchedEffect(key1 = true) {
        systemUiController.setSystemBarsColor(barColor)
    }

    RepCountTheme {
        Layout(
            content = content,
            modifier = modifier,
            measurePolicy = RowMeasurePolicy,
        )
    }
}

/** Measures every child with the incoming constraints and places them one below the other. */
private object RowMeasurePolicy: MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Each child gets the full incoming constraints, not the space left, so the stacked total
        // can exceed maxHeight.
        val placeables = measurables.map { it.measure(constraints) }
        var yPos = 0
        // Always reports the maximum size, whatever the children measure.
        return layout(width = constraints.maxWidth, height = constraints.maxHeight) {
            placeables.forEach {
                it.place(x = 0, y = yPos)
                // Children measuring 300 and 400 px tall are placed at y 0 and 300.
                yPos += it.height
            }
        }

    }
}
