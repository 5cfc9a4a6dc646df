/*
 * Visibility helpers: both animate functions make the view visible at zero alpha first, then fade
 * it to full opacity over 200 ms.
 */
package ui.extensions

import android.view.View

fun View.makeInvisible() {
  visibility = View.INVISIBLE
}

fun View.animateFadeIn() {
  visibility = View.VISIBLE
  alpha = 0f
  animate().alpha(1f).setDuration(FADE_DURATION_MS)
}

/** Slides in from [offset] pixels below while fading in. */
fun View.animateIn(offset: Int) {
  visibility = View.VISIBLE
  alpha = 0f
  translationY = offset.toFloat()
  animate().alpha(1f).translationY(0f).setDuration(FADE_DURATION_MS)
}

private const val FADE_DURATION_MS = 200L
