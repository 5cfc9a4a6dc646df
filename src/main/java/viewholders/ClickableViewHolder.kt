/*
 * Makes a whole row clickable and reports its adapter position at click time, which may be
 * NO_POSITION.
 */
package viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ClickableViewHolder(itemView: View, listener: ItemClickListener) :
  RecyclerView.ViewHolder(itemView) {

  interface ItemClickListener {
    fun onItemClick(position: Int)
  }

  init {
    itemView.setOnClickListener { view ->
      listener.onItemClick(bindingAdapterPosition)
    }
  }
}
