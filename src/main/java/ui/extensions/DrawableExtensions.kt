/*
 * Tints a drawable with a SRC_ATOP color filter, which paints the color over its opaque pixels.
 */
package ui.extensions

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

fun Drawable.tintDrawable(@ColorInt color: Int) {
  this.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
}
