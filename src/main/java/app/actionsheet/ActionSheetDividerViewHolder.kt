/*
 * Holds a divider row, inflated from the plain divider layout. It binds no data, so it needs no
 * bind step.
 */
package app.actionsheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

internal class DividerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.context
        .layoutInflater
        .inflate(R.layout.listitem__divider, parent, false)
)
