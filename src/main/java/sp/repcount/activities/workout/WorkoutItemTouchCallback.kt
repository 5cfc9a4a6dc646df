package sp.repcount.activities.workout

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import swipe.LeftSwipeBackgroundDrawer

/**
 * A callback used for drag-and-drop-support.
 */
class WorkoutItemTouchCallback(
    private val callback: WorkoutItemActionListener,
    context: Context,
    private val swipeEnabled: Boolean = false
) : ItemTouchHelper.Callback() {

    private val swipeBackground = LeftSwipeBackgroundDrawer(context)

    companion object {

        private const val SWIPE_ALPHA = 1F
    }

    interface WorkoutItemActionListener {
        /**
         * Called when an item was swiped.
         *
         * @param position Adapter position of the swiped item
         */
        fun onItemSwiped(position: Int)

        /**
         * Item moved in Adapter.
         *
         * @param fromPosition Old item position
         * @param toPosition   New item position
         */
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    interface SelectableViewHolder {
        fun onItemSelected()
        fun onItemCleared()
    }

    /**
     * Only non-idle states are forwarded. When the gesture ends, clearView restores the holder
     * instead.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // We only want the active item to change.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is SelectableViewHolder) {
            viewHolder.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * Grid items can be dragged in all four directions but never swiped. List items move only
     * vertically and may be swiped either way.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags: Int
        val swipeFlags: Int
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Grid supports Up, Down, Left and Right, no swiping
            dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            swipeFlags = 0
        } else {
            // List supports Up, Down, and swiping to start and end
            dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
        }
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    /**
     * The swipe flags from getMovementFlags take effect only when this is true. It defaults to
     * false.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder, x: Float, y: Float, actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            x,
            y,
            actionState,
            isCurrentlyActive
        )
        // The swipe background is drawn on top of the default rendering, at horizontal offset x,
        // and only when swiping is on.
        if (isItemViewSwipeEnabled()) {
            swipeBackground.draw(c, viewHolder, x)
        }
    }

    /**
     * The direction i is ignored, so START and END swipes are reported the same way.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
        //  notify the listener
        callback.onItemSwiped(viewHolder.adapterPosition)
    }

    /**
     * Moves across view types are refused, so items only reorder among their own kind. Returning
     * true tells ItemTouchHelper the move happened, so the listener must move the item in its
     * data.
     */
    override fun onMove(
        recyclerView: RecyclerView, source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        callback.onItemMoved(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // The default view state is restored first, then the holder is told to leave its selected
        // look.
        super.clearView(recyclerView, viewHolder)

        // tell the view holder it's time to restore the idle state
        if (viewHolder is SelectableViewHolder) {
            val itemViewHolder: SelectableViewHolder = viewHolder
            itemViewHolder.onItemCleared()
        }
    }
}
