// Stand-in for the help-desk SDK's keyboard observer (keyboard.KeyboardObserver): tells when the soft keyboard of an activity's window opens or closes, from the window's insets.
package keyboard

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object KeyboardObserver {
    fun observe(activity: Activity, onChanged: (isOpen: Boolean) -> Unit) {
        var open = false
        val content = activity.window.decorView
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val insets = ViewCompat.getRootWindowInsets(content) ?: return@addOnGlobalLayoutListener
            val nowOpen = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (nowOpen != open) {
                open = nowOpen
                onChanged(nowOpen)
            }
        }
    }
}
