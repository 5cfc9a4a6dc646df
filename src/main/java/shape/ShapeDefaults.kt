/*
 * Maps Material 3 shape key tokens to concrete shapes from a Shapes set. Partial-corner variants
 * are derived by copying a base shape with its bottom or start corners set to zero. The composable
 * value property resolves a token against MaterialTheme's shapes.
 */
package shape

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.tokens.ShapeKeyTokens
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * A read with no provider above it gets a Shapes built entirely from its token defaults.
 */
internal val defaultShapes = staticCompositionLocalOf { Shapes() }

internal fun CornerBasedShape.withZeroStartCorners() =
    copy(topStart = CornerSize(0.dp), bottomStart = CornerSize(0.dp))

internal fun Shapes.resolveCornerShape(key: ShapeKeyTokens): Shape = when (key) {
    ShapeKeyTokens.CornerExtraLarge -> extraLarge
    // For example, CornerExtraLargeTop keeps extraLarge's top corners and sets both bottom corners
    // to 0.dp.
    ShapeKeyTokens.CornerExtraLargeTop -> extraLarge.withZeroBottomCorners()
    ShapeKeyTokens.CornerExtraSmall -> extraSmall
    ShapeKeyTokens.CornerExtraSmallTop -> extraSmall.withZeroBottomCorners()
    // CornerFull and CornerNone ignore the Shapes set and always return the fixed circle and
    // rectangle.
    ShapeKeyTokens.CornerFull -> CircleShape
    ShapeKeyTokens.CornerLarge -> large
    ShapeKeyTokens.CornerLargeEnd -> large.withZeroStartCorners()
    ShapeKeyTokens.CornerLargeTop -> large.withZeroBottomCorners()
    ShapeKeyTokens.CornerMedium -> medium
    ShapeKeyTokens.CornerNone -> RectangleShape
    ShapeKeyTokens.CornerSmall -> small
}

internal val ShapeKeyTokens.value: Shape
    @Composable get() = MaterialTheme.shapes.resolveCornerShape(this)

internal fun CornerBasedShape.withZeroBottomCorners() =
    copy(bottomEnd = CornerSize(0.dp), bottomStart = CornerSize(0.dp))
