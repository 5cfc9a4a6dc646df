/*
 * Builds the section header row by inflating its layout into the parent without attaching it, and
 * exposes the text view and divider for the adapter to fill.
 */
package statistics.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

class SectionHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.context.layoutInflater
        .inflate(R.layout.listitem_section_header, parent, false)
) {
    val textView: TextView = itemView.findViewById(R.id.textView)
    val divider: View = itemView.findViewById(R.id.divider)
}
