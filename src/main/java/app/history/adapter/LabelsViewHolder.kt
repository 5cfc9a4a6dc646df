/*
 * Inflates the history labels row into the given parent without attaching it, and exposes four
 * label text views.
 */
package app.history.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

internal class LabelsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.context.layoutInflater.inflate(
        R.layout.listitem_history__labels,
        parent,
        false
    )
) {
    /**
     * These fields are public so the adapter can set their text directly.
     */
    val label1: TextView = itemView.findViewById(R.id.label1)
    val label2: TextView = itemView.findViewById(R.id.label2)
    val label3: TextView = itemView.findViewById(R.id.label3)
    val label4: TextView = itemView.findViewById(R.id.label4)
}
