package workout

import androidx.recyclerview.widget.RecyclerView

/**
 * Implemented by reorder screens; their adapters call it when a row's drag handle is pressed.
 */
interface DragStartListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
