package colors

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * The help screens' brand colors: [backgroundColor] is the brand color, [textColor] the text that
 * reads on it (white on dark colors, black on light ones).
 */
class BeaconColors(@ColorInt private val brandColor: Int) {
    @ColorInt
    fun backgroundColor(): Int = brandColor

    @ColorInt
    fun textColor(): Int = if (ColorUtils.calculateLuminance(brandColor) > 0.5) Color.BLACK else Color.WHITE

    /** The chat header's color. */
    @ColorInt
    fun primaryColor(): Int = brandColor

    @ColorInt
    fun onPrimaryColor(): Int = textColor()
}
