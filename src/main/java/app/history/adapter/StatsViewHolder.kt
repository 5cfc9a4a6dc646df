/*
 * Holds four label and value text view pairs for a history stats row, looked up once when the
 * holder is created so that binding writes straight into them.
 */
package app.history.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

internal class StatsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each statitemN container has children with the same label and value ids. The search is
     * scoped to that container first, so each field gets its own item's child.
     */
    val stat1Label: TextView = itemView.findViewById<View>(R.id.statitem1).findViewById(R.id.label)
    val stat1Value: TextView = itemView.findViewById<View>(R.id.statitem1).findViewById(R.id.value)
    val stat2Label: TextView = itemView.findViewById<View>(R.id.statitem2).findViewById(R.id.label)
    val stat2Value: TextView = itemView.findViewById<View>(R.id.statitem2).findViewById(R.id.value)
    val stat3Label: TextView = itemView.findViewById<View>(R.id.statitem3).findViewById(R.id.label)
    val stat3Value: TextView = itemView.findViewById<View>(R.id.statitem3).findViewById(R.id.value)
    val stat4Label: TextView = itemView.findViewById<View>(R.id.statitem4).findViewById(R.id.label)
    val stat4Value: TextView = itemView.findViewById<View>(R.id.statitem4).findViewById(R.id.value)
}
