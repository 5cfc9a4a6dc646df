package app.list

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class TextButtonViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /** Callback interface to forward clicks on the item and the button to the listener. */
    interface ActionListener {
        fun onButtonClick(adapterPosition: Int)
        fun onItemClick(adapterPosition: Int)
    }

    /** TextView to display the main cell content. This is [itemView]'s `textView`. */
    val textView: TextView = itemView.findViewById(R.id.textView)

    /** Button to perform de secondary cell action. This is [itemView]'s `imageButton`. */
    private val actionButton: ImageButton = itemView.findViewById(R.id.imageButton)

    /**
     * Each bind replaces both click listeners, so a recycled holder never calls an older listener.
     */
    fun bind(text: String?, listener: ActionListener) {
        textView.text = text
        // Position is read at click time, so moved items report their current index; it can be
        // NO_POSITION during updates.
        itemView.setOnClickListener { listener.onItemClick(bindingAdapterPosition) }
        actionButton.setOnClickListener { listener.onButtonClick(bindingAdapterPosition) }
    }
}
