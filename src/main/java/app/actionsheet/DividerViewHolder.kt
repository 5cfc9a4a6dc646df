/*
 * Holds the divider row used inside action-sheet lists, inflated from its layout. It has no
 * binding logic.
 */
package app.actionsheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

internal class ActionSheetDividerViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.context.layoutInflater.inflate(R.layout.listitem__action_sheet_list_divider, parent, false))
