/*
 * Shows a label with a digits badge and reports row taps by adapter position.
 */
package viewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import sp.repcount.R

class DigitsViewHolder(itemView: View, listener: ItemClickListener) :
  RecyclerView.ViewHolder(itemView) {

  interface ItemClickListener {
    fun onItemClick(position: Int)
  }

  init {
    itemView.setOnClickListener { view -> listener.onItemClick(bindingAdapterPosition) }
  }

  fun bind(text: String?, digits: String?, superset: Drawable?) {
    itemView.findViewById<TextView>(R.id.textView).text = text
    val digitsView = itemView.findViewById<TextView>(R.id.digits)
    digitsView.text = digits
    // A null superset clears the badge background, so rebinding a recycled row drops an earlier
    // superset look.
    digitsView.background = superset
  }

}
