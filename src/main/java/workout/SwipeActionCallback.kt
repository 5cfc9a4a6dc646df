/*
 * Adds right-end swipe handling to set, cardio and notes rows, and draws a background behind the
 * row as it moves. The callback restricts swiping per row type, draws the matching background for
 * the drag direction, and forwards completed swipes to the listener.
 */
package workout

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.config.IconTinter
import app.sets.CardioEditHolder
import app.sets.NotesHolder
import app.sets.SetViewHolder
import sp.repcount.R
import swipe.LeftSwipeBackgroundDrawer
import swipe.SwipeBackgroundDrawer

/**
 * Adds swipe actions to a recycler view. Only [SetViewHolder], [CardioEditHolder] and [NotesHolder] rows
 * can be swiped.
 *
 * @param callback notified when a row has been swiped
 * @see ItemTouchHelper
 */
class SwipeActionCallback(private val context: Context,
                          private val callback: SwipeActionListener) : ItemTouchHelper.SimpleCallback(0, 12) {

    private val leftSwipeBackground = LeftSwipeBackgroundDrawer(context)
    /**
     * The non-null assertion throws while the callback is constructed if the tinted check icon
     * cannot be created.
     */
    private val completeBackground = SwipeBackgroundDrawer(
        ColorDrawable(ContextCompat.getColor(context, R.color.app_main_color)),
        IconTinter().getTintedDrawable(R.drawable.ic_check_black_24dp, context, R.color.white)!!
    )

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only END swipes are allowed, and only on swipeable rows. Drag flags are always 0, so no
        // row can be dragged.
        return if (isSwipeable(viewHolder)) {
            makeMovementFlags(0, ItemTouchHelper.END)
        } else {
            makeMovementFlags(0, 0)
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // Super first translates the row by dX. The backgrounds are then drawn for the exposed
        // area.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // A positive dX draws the completion background and a negative one draws the left-swipe
        // background. At zero, both are drawn.
        when {
            dX > 0 -> completeBackground.draw(c, viewHolder, dX)
            dX < 0 -> leftSwipeBackground.draw(c, viewHolder, dX)
            else -> {
                completeBackground.draw(c, viewHolder, dX)
                leftSwipeBackground.draw(c, viewHolder, dX)
            }
        }
    }

    private fun isSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean {
        return viewHolder is SetViewHolder ||
                viewHolder is CardioEditHolder ||
                viewHolder is NotesHolder
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returns false because drag-to-reorder is not supported.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // the position is read but not used
        viewHolder.bindingAdapterPosition
        // Any direction other than START is reported as an end swipe.
        if (direction == ItemTouchHelper.START) {
            callback.onSwipeStart(viewHolder)
        } else {
            callback.onSwipeEnd(viewHolder)
        }
    }

    /**
     * Receives the view holder of a swiped row.
     */
    interface SwipeActionListener {
        fun onSwipeStart(viewHolder: RecyclerView.ViewHolder)
        fun onSwipeEnd(viewHolder: RecyclerView.ViewHolder)
    }
}
