/*
 * Inflates one value history row, unattached to its parent, and exposes a number cell, four value
 * cells and a notes cell.
 */
package app.history.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

internal class ValueHistoryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.context.layoutInflater.inflate(
        R.layout.listitem_history_value_item,
        parent,
        false
    )
) {
    /**
     * Views are found once here, so rebinding a recycled row skips repeated lookups.
     */
    val number: TextView = itemView.findViewById(R.id.number)
    val value1: TextView = itemView.findViewById(R.id.value1)
    val value2: TextView = itemView.findViewById(R.id.value2)
    val value3: TextView = itemView.findViewById(R.id.value3)
    val value4: TextView = itemView.findViewById(R.id.value4)
    val notes: TextView = itemView.findViewById(R.id.notes)
}
