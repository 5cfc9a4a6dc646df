/*
 * Supplies a RecyclerView row holder for a divider layout, with no data or binding logic.
 */
package app.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

/**
 * Inflating with false leaves attaching the row to the RecyclerView, while the container still
 * supplies layout parameters.
 */
class DividerViewHolder(
    container: ViewGroup
) : RecyclerView.ViewHolder(
    container.context.layoutInflater.inflate(R.layout.listitem_divider, container, false)
)
