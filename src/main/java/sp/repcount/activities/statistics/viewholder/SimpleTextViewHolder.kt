package sp.repcount.activities.statistics.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

/**
 * A one-line text row; a click reports the row's position to the listener.
 */
class SimpleTextViewHolder(itemView: View, listener: TextItemListener) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.textView)

    interface TextItemListener {
        fun onItemClick(position: Int)
    }

    init {
        itemView.setOnClickListener { listener.onItemClick(bindingAdapterPosition) }
    }
}
