/*
 * Inflates the listitem_upgrade row without attaching it to its parent. It exposes the row's
 * upgradeButton so an adapter can attach a click handler when binding.
 */
package statistics.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

class UpgradeViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        parent.context.layoutInflater.inflate(R.layout.listitem_upgrade, parent, false)
    ) {
    val upgradeButton: View

    init {
        upgradeButton = itemView.findViewById(R.id.upgradeButton)
    }
}
