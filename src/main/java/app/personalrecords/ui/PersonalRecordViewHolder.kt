/*
 * Holds the label, value and date views of one record row and reports taps by adapter position.
 */
package app.personalrecords.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class PersonalRecordViewHolder(itemView: View, listener: OnItemClickListener) : RecyclerView.ViewHolder(itemView) {
    val labelView: TextView = itemView.findViewById(R.id.label)
    val valueView: TextView = itemView.findViewById(R.id.value)
    val dateView: TextView = itemView.findViewById(R.id.date)

    interface OnItemClickListener {
        fun onPositionClick(position: Int)
    }

    init {
        // The position is read at tap time, so it follows moves made after the holder was bound.
        itemView.setOnClickListener { listener.onPositionClick(bindingAdapterPosition) }
    }
}
