/*
 * Binds a row with a label, an optional digits badge, and info and more buttons, forwarding each
 * tap with the row's current adapter position.
 */
package viewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import sp.repcount.R

class ActionViewHolder(itemView: View, private val listener: ActionListener) : RecyclerView.ViewHolder(itemView) {

  interface ActionListener {
    fun onRowClick(position: Int)
    fun onMoreClick(position: Int)
    fun onInfoClick(position: Int)
  }

  init {
    // Positions are read at click time, so they can be RecyclerView.NO_POSITION if the row was
    // removed.
    itemView.setOnClickListener { view -> listener.onRowClick(bindingAdapterPosition) }
    itemView.findViewById<View>(R.id.infoButton).setOnClickListener { view -> listener.onInfoClick(bindingAdapterPosition) }
    itemView.findViewById<View>(R.id.moreButton).setOnClickListener { view -> listener.onMoreClick(bindingAdapterPosition) }
  }

  fun bind(text: String?, digits: String?, superset: Drawable?, isPlannable: Boolean) {
    itemView.findViewById<TextView>(R.id.textView).text = text
    // One drawable both toggles the superset label and becomes the digits background.
    itemView.findViewById<View>(R.id.supersetLabelLayout).visibility = if (superset == null) View.GONE else View.VISIBLE
    // Some layouts lack this view; then the digits are dropped.
    val digitsTextView = itemView.findViewById<TextView?>(R.id.digits)
    if (digitsTextView != null) {
      digitsTextView.text = digits
      digitsTextView.background = superset
    }
    itemView.findViewById<View>(R.id.infoButton).visibility = if (!isPlannable) View.GONE else View.VISIBLE
  }
}
