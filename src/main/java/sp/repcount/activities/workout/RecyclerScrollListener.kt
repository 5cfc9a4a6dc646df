/*
 * Scroll listener that hides the soft keyboard and clears the list's focus as soon as the user
 * starts dragging.
 */
package sp.repcount.activities.workout

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.KeyboardHelper

class RecyclerScrollListener(private val view: View, val fragment: WorkoutFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // If nothing under view has focus, findFocus gives null, which is not VISIBLE, so the
            // keyboard is hidden in that case too. It stays up only when the focused view is
            // visible.
            if (view.findFocus()?.visibility != View.VISIBLE) {
                KeyboardHelper.hide(fragment.activity)
                recyclerView.clearFocus()
            }
        }
    }
}
