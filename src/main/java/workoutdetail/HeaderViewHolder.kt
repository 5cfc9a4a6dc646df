/*
 * A list header row: the constructor inflates the title-and-subtitle layout against the parent
 * without attaching it, and caches both text views for binding.
 */
package workoutdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.listitem_header_subtitle, parent, false)
) {
    val titleView: TextView = itemView.findViewById(R.id.title)
    val subtitleView: TextView = itemView.findViewById(R.id.subtitle)
}
