// Stand-in for the help-desk SDK's view animations (extensions.applyScale, bounceIn, bounceOut, swap, show, hide, bindOnClick): views grow in and shrink out.
package extensions

import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator

private const val DEFAULT_DURATION = 300L

fun show(view: View) = view.show()

fun hide(view: View) = view.hide()

fun applyScale(view: View, scale: Float = 1f) {
    view.scaleX = scale
    view.scaleY = scale
}

/** Shows [view] growing from nothing to its size. */
fun bounceIn(view: View, duration: Long = DEFAULT_DURATION, delay: Long = 0): ViewPropertyAnimator {
    applyScale(view, 0f)
    show(view)
    return view.animate().scaleX(1f).scaleY(1f).setDuration(duration).setStartDelay(delay)
        .setInterpolator(OvershootInterpolator()).also { it.start() }
}

/**
 * Shrinks [view] to nothing, then hides it (keeping its room when [invisible]), gives it back its size for the next
 * [show], and calls [onDismissFinished].
 */
fun bounceOut(
    view: View,
    duration: Long = DEFAULT_DURATION,
    delay: Long = 0,
    invisible: Boolean = false,
    onDismissFinished: (() -> Unit)? = null
): ViewPropertyAnimator =
    view.animate().scaleX(0f).scaleY(0f).setDuration(duration).setStartDelay(delay).withEndAction {
        view.hide(invisible)
        applyScale(view)
        onDismissFinished?.invoke()
    }.also { it.start() }

/** Puts [viewIn] in the place of [viewOut], after [delay]. */
fun swap(viewIn: View, viewOut: View, animate: Boolean = true, delay: Long = 0) {
    if (animate) {
        bounceOut(viewOut, delay = delay) { bounceIn(viewIn) }
    } else {
        hide(viewOut)
        show(viewIn)
    }
}

fun View.bindOnClick(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}
