/*
 * Holds a row's text view and reports each click on the row to the optional listener with the
 * row's current binding adapter position; a null listener ignores clicks.
 */
package statistics.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class ClickableViewHolder(itemView: View, listener: OnItemClickListener?) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.textView)

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    init {
        itemView.setOnClickListener {
            listener?.onItemClick(this.bindingAdapterPosition)
        }
    }
}
