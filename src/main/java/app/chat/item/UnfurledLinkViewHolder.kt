/*
 * Fills a link preview's title and description, found by view id rather than a binding class, then
 * lays out the root container by whether the event is first of its group.
 */
package app.chat.item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvinia.beacon.ui.R
import model.ChatTextEvent

class UnfurledLinkViewHolder(view: View) :
    ChatItemViewHolder(view) {

    private val titleView: TextView = view.findViewById(R.id.chatItemUnfurledTitle)
    private val descriptionView: TextView =
        view.findViewById(R.id.chatItemUnfurledDescription)

    private val rootContainer: ViewGroup =
        view.findViewById(R.id.chatItemRootContainer)

    fun bindUnfurled(event: ChatTextEvent) {
        titleView.text = event.title()
        descriptionView.text = event.description()

        rootContainer.setupViewDependingOnPreviousMessage(event.isFirstOfGroup())
    }
}
