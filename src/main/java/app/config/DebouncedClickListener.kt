/*
 * Drops any click that arrives sooner than the interval after the last accepted click, and
 * forwards the rest.
 */
package app.config

import android.view.View

import java.util.Date

class DebouncedClickListener(
    private var debounceIntervalMillis: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (Date().time - lastClickTime < debounceIntervalMillis) {
            return
        }
        // Ignored clicks never reset this timer.
        lastClickTime = Date().time
        onSafeCLick(v)
    }

}
