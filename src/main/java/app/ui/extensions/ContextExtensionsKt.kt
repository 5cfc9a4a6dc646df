/*
 * Gives a Context an inflater property and converts dp to pixels by truncation: 10 dp at density
 * 2.625 gives 26.
 */
package app.ui.extensions

import android.content.Context
import android.view.LayoutInflater

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

fun Context.dpToPx(dp: Int): Int {
    val density = resources.displayMetrics.density
    return (dp * density).toInt()
}
