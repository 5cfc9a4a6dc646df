package extensions

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import kotlin.math.roundToInt
import util.Throttler

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** Hidden but keeping its place when [invisible]. */
fun View.hide(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.GONE
}

fun View.setVisible(visible: Boolean) {
    if (visible) show() else hide()
}

/** A second tap within [intervalMs] of the last handled one is ignored. */
fun View.onThrottledClick(intervalMs: Long = 500, onClick: (View) -> Unit) {
    val throttler = Throttler(intervalMs)
    setOnClickListener { throttler.throttle { onClick(it) } }
}

/** This many density-independent pixels, in the screen's pixels. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

fun View.setMargins(top: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = top
    layoutParams = params
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}
