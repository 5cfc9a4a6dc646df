/*
 * Tints each menu icon, mutating it first so shared drawables stay untinted.
 */
package ui.extensions

import android.view.Menu
import androidx.annotation.ColorInt

fun Menu.tintMenuIcons(@ColorInt color: Int) {
  for (index in 0 until size()) {
    getItem(index).icon?.apply {
      mutate()
      tintDrawable(color)
    }
  }
}
