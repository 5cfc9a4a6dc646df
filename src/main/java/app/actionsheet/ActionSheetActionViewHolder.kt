/*
 * Inflates one action row for an action-sheet list and binds its title, optional icon and style.
 * Clicks on the row are passed to a listener as the holder's adapter position. The text and the
 * icon share one color: error red for a destructive action, and the theme's colorOnSurface for any
 * other style, including null.
 */
package app.actionsheet

import actionsheet.ActionStyle
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import com.google.android.material.color.MaterialColors
import com.google.android.material.R as MaterialR
import sp.repcount.R

internal class ActionSheetActionViewHolder(
    parent: ViewGroup,
    listener: OnActionClickListener
) : RecyclerView.ViewHolder(parent.context.layoutInflater.inflate(R.layout.listitem_action_sheet_action, parent, false)) {

    init {
        itemView.setOnClickListener { onItemClick(listener, it) }
    }

    private fun onItemClick(
        listener: OnActionClickListener,
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        // The position is read when the click happens, so a row that has moved reports its current
        // index.
        listener.onActionClick(bindingAdapterPosition)
    }

    fun bind(
        title: String,
        icon: Drawable?,
        actionStyle: ActionStyle?
    ) {
        val context = itemView.context
        val actionTextColor = when (actionStyle) {
            ActionStyle.Destructive -> context.getColor(R.color.error_red)
            else -> (MaterialColors.getColor(itemView, MaterialR.attr.colorOnSurface))
        }
        itemView.findViewById<TextView?>(R.id.text)?.apply {
            text = title
            setTextColor(actionTextColor)
        }
        // If an icon is given, it is tinted and shown. If it is null, the image is cleared so a
        // recycled row does not keep an earlier icon.
        itemView.findViewById<ImageView>(R.id.icon)?.apply {
            icon?.apply {
                // The drawable is mutated before tinting, so the tint does not leak into other
                // users of the same drawable's shared state.
                mutate().apply {
                    setTint(actionTextColor)
                    // Here `this` is the mutated drawable, and setImageDrawable is called on the
                    // enclosing ImageView.
                    setImageDrawable(this)
                }
            } ?: setImageDrawable(null)
        }
    }

    internal interface OnActionClickListener {

        fun onActionClick(position: Int)
    }
}
