package app.ui.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

/**
 * Pads the chosen sides of this view by the window insets of [typeMask] (system bars by
 * default), on top of the padding it had when this was called.
 */
fun View.applyInsets(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    typeMask: Int = WindowInsetsCompat.Type.systemBars(),
) {
    val start = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(typeMask)
        view.setPadding(
            start[0] + if (left) insets.left else 0,
            start[1] + if (top) insets.top else 0,
            start[2] + if (right) insets.right else 0,
            start[3] + if (bottom) insets.bottom else 0,
        )
        windowInsets
    }
    ViewCompat.requestApplyInsets(this)
}

/**
 * Like [applyInsets], but moves the view by margins instead of padding it.
 */
fun View.applyInsetsMargin(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    typeMask: Int = WindowInsetsCompat.Type.systemBars(),
) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val start = intArrayOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(typeMask)
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                start[0] + if (left) insets.left else 0,
                start[1] + if (top) insets.top else 0,
                start[2] + if (right) insets.right else 0,
                start[3] + if (bottom) insets.bottom else 0,
            )
        }
        windowInsets
    }
    ViewCompat.requestApplyInsets(this)
}
