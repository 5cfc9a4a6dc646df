/*
 * Row holder with a title and an overflow button that reports each click to its callback with the
 * row's bindingAdapterPosition, read at click time so the position stays current after items move.
 */
package workout.ui

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sp.repcount.R

class ButtonViewHolder(
    view: View,
    onMoreButtonClick: (Int) -> Unit,
    onClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.textView)
    val moreButton: ImageButton = view.findViewById(R.id.imageButton)

    init {
        moreButton.setOnClickListener {
            onMoreButtonClick(bindingAdapterPosition)
        }
        view.setOnClickListener {
            onClicked(bindingAdapterPosition)
        }
    }

    companion object {
        private const val VISIBLE = 1
        private const val HIDDEN = 2
    }
}
