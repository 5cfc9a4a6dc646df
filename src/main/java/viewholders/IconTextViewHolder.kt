/*
 * Shows text beside an icon; taps call the listener without a position, so it cannot tell rows
 * apart.
 */
package viewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import sp.repcount.R

class IconTextViewHolder(itemView: View, listener: ClickListener) :
  RecyclerView.ViewHolder(itemView) {

  interface ClickListener {
    fun onClick()
  }

  init {
    itemView.setOnClickListener { view -> listener.onClick() }
  }

  fun bind(text: String?, drawable: Drawable?) {
    itemView.findViewById<TextView>(R.id.textView).text = text
    // A null drawable clears the icon, so recycled rows keep no old image.
    itemView.findViewById<ImageView>(R.id.icon).setImageDrawable(drawable)
  }
}
