/*
 * Paints the strip a swiped row uncovers on the side it moves away from. The background spans
 * exactly the swiped distance dX, and the icon is centred vertically and inset from that edge by
 * the same margin as above and below it.
 */
package swipe

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a background with an icon in the space a row uncovers while it is swiped to the right.
 */
open class SwipeBackgroundDrawer(private val background: Drawable, private val icon: Drawable) {

    fun draw(c: Canvas, viewHolder: RecyclerView.ViewHolder, dX: Float) {
        val itemView = viewHolder.itemView
        // Equal gaps above and below the icon: a 72 px row with a 24 px icon gives 24, which is
        // also used as the side inset.
        val margin = (itemView.height - icon.intrinsicHeight) / 2
        val iconTop = itemView.top + margin
        val iconBottom = iconTop + icon.intrinsicHeight
        if (dX > 0) {
            background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt(), itemView.bottom)
            icon.setBounds(itemView.left + margin, iconTop, itemView.left + margin + icon.intrinsicWidth, iconBottom)
        } else if (dX < 0) {
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            icon.setBounds(itemView.right - margin - icon.intrinsicWidth, iconTop, itemView.right - margin, iconBottom)
        } else {
            // At rest both drawables get empty bounds, so the draws below paint nothing.
            background.setBounds(0, 0, 0, 0)
            icon.setBounds(0, 0, 0, 0)
        }
        background.draw(c)
        icon.draw(c)
    }
}
