package shape

import androidx.compose.foundation.shape.CornerBasedShape

/**
 * Each size defaults to ShapeTokens; override individual sizes with named arguments.
 */
data class Shapes(
    val extraSmall: CornerBasedShape = ShapeTokens.extraSmall(),
    val small: CornerBasedShape = ShapeTokens.small(),
    val medium: CornerBasedShape = ShapeTokens.medium(),
    val large: CornerBasedShape = ShapeTokens.large(),
    val extraLarge: CornerBasedShape = ShapeTokens.extraLarge(),
)
