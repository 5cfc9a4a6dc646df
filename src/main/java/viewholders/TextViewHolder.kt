/*
 * Shows one text line and reports taps with the adapter position read at click time.
 */
package viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import sp.repcount.R

class TextViewHolder(itemView: View, listener: ItemClickListener) : RecyclerView.ViewHolder(itemView) {

  interface ItemClickListener {
    fun onItemClick(position: Int)
  }

  init {
    itemView.setOnClickListener { view -> listener.onItemClick(bindingAdapterPosition) }
  }

  fun bindText(text: String?) {
    // Null text shows an empty view.
    itemView.findViewById<TextView>(R.id.textView).text = text
  }

}
