/*
 * Holds the title row of an action sheet, inflated from its own layout. setTitle writes the given
 * text into that row's title view.
 */
package app.actionsheet

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

internal class ActionSheetTitleViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.context.layoutInflater.inflate(R.layout.lisitem_action_sheet_title, parent, false)) {

    fun setTitle(
        title: String
    ) {
        // If the layout has no such view, the title is dropped without error.
        itemView.findViewById<TextView?>(R.id.actionSheetTitle)?.text = title
    }
}
