/*
 * Replaces the alpha byte of an ARGB color (0xFF336699 with 128 gives 0x80336699) and formats
 * floats to at most two decimals.
 */
package app.ui.extensions

import androidx.annotation.IntRange
import java.text.DecimalFormat

fun Int.withAlpha(@IntRange(from = 0, to = 255) factor: Int): Int {
    require(factor in 0..255)
    return this and 0x00_FF_FF_FF or (factor shl 24)
}

fun Float.formatFloat() : String {
    val format = DecimalFormat("#.##")
    return format.format(this)
}
