/*
 * Holder for a row that shows its view without binding any data.
 */
package workout.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
