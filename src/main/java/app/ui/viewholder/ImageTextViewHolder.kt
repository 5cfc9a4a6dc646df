/*
 * Inflates a list row holding a text and a right-hand icon, and passes taps on the whole row to
 * the listener with the row's adapter position and the tapped view.
 */
package app.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class ImageTextViewHolder(parent: ViewGroup, listener: ImageItemListener) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.listitem_simple_icon_right, parent, false)
) {
    interface ImageItemListener {
        fun onItemClick(position: Int, sourceView: View)
    }

    val textView: TextView = itemView.findViewById(R.id.textView)
    val imageView: ImageView = itemView.findViewById(R.id.icon)

    init {
        // The position is read when the tap happens, so it can be RecyclerView.NO_POSITION while
        // the row is being removed.
        itemView.setOnClickListener { listener.onItemClick(bindingAdapterPosition, it) }
    }
}
