/*
 * Shows a list of labelled rows, each with a drag handle on the right, so the rows can be
 * reordered. Touching a handle starts a drag through the supplied DragStartListener. Rows come in
 * through setItems, and onBindViewHolder fills each recycled holder from that list. While a row is
 * being moved, the holder's selection callbacks shade it.
 */
package adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.IconTinter
import sp.repcount.R
import sp.repcount.activities.workout.WorkoutItemTouchCallback.SelectableViewHolder
import workout.DragStartListener

class ReorderAdapter(
    private val layoutInflater: LayoutInflater,
    private val dragListener: DragStartListener
) : RecyclerView.Adapter<ReorderAdapter.ReorderViewHolder>() {

    /**
     * Implements SelectableViewHolder so a touch callback can grey the row while it is held and
     * restore it once it is released.
     */
    class ReorderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        SelectableViewHolder {
        val label: TextView
        val handle: ImageView

        init {
            this.label = itemView.findViewById(R.id.textView)
            this.handle = itemView.findViewById(R.id.icon)
        }

        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemCleared() {
            // A color of zero is fully transparent, which removes the grey set in onItemSelected.
            itemView.setBackgroundColor(0)
        }
    }

    private var items: List<ReorderData> = emptyList()
    private val tintProvider = IconTinter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReorderViewHolder {
        val v = layoutInflater.inflate(R.layout.listitem_simple_icon_right, parent, false)

        val vh = ReorderViewHolder(v)

        return vh
    }

    fun bindItem(holder: ReorderViewHolder, position: Int) {
        // getOrNull leaves the label blank when the position is past the end of the list, instead
        // of throwing.
        holder.label.text = items.getOrNull(position)?.label

        holder.handle.background =
            tintProvider.getTintedDrawable(
                R.drawable.ic_drag_handle_black_24dp,
                layoutInflater.context,
            )
        // The drag starts on ACTION_DOWN, so no long press is needed. Returning false leaves the
        // touch unconsumed for any other handler.
        holder.handle.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder)
            }
            false
        }
    }

    override fun onBindViewHolder(holder: ReorderViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Swaps the list reference; getItemCount and later binds read the new list.
     */
    fun setItems(items: List<ReorderData>) {
        this.items = items
    }
}
