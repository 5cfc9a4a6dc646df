/*
 * Scrolls the list so the focused child sits 96 dp below the top, ignoring small adjustments.
 */
package sp.repcount.activities.workout.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class WorkoutRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    private fun distanceToTarget(v: View): Int {
        val scrollToPadding =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96f, resources.displayMetrics)
        // Example: with y = 500 px, a density of 2 (192 px padding) and scrollY = 0, the result is
        // 308.
        return Math.round(v.y) - Math.round(scrollToPadding) - scrollY
    }

    fun scrollToFocusedChild() {
        val focused = layoutManager?.focusedChild
        if (focused != null) {
            val distance = distanceToTarget(focused)
            // The threshold is in raw pixels, not dp.
            if (abs(distance) > 100) {
                smoothScrollBy(0, distance)
            }
        }
    }

}
