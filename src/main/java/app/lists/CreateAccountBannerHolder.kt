/*
 * Inflates the create-account banner layout as one list row and exposes its button so the list
 * adapter can attach a click handler.
 */
package app.lists

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.layoutInflater
import sp.repcount.R

class CreateAccountBannerHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.context.layoutInflater.inflate(R.layout.create_account_banner, parent, false)
) {
    val createAccountButton: View = itemView.findViewById(R.id.create_account_button)
}
