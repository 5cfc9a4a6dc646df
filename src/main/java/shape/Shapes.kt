/*
 * Holds the five corner shapes that the token resolver in this package reads, each defaulting to
 * the matching Material 3 shape token, and copy overrides single sizes.
 */
package shape

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.tokens.ShapeTokens

data class Shapes(
    val extraSmall: CornerBasedShape = ShapeTokens.CornerExtraSmall,
    val small: CornerBasedShape = ShapeTokens.CornerSmall,
    val medium: CornerBasedShape = ShapeTokens.CornerMedium,
    val large: CornerBasedShape = ShapeTokens.CornerLarge,
    val extraLarge: CornerBasedShape = ShapeTokens.CornerExtraLarge,
)
