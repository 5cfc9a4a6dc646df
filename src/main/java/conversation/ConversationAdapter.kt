/*
 * Displays conversation previews as cards in a footer-capable list. The adapter inflates each card
 * and hands it to a view holder. On every bind, the holder runs a fixed sequence of binders
 * against one shared view binding. Several binders touch the same views: bindInfoLayout hides
 * itemReceived before bindFirstThreadReceived sets it, and bindThreadCount may hide
 * unreadIndicator before bindUnreadIndicator decides it. Reordering the calls in bind therefore
 * changes which visibility wins.
 */
package conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.binding.ThreadCardBinding
import com.melvinia.beacon.internal.data.extensions.relativeTime
import com.melvinia.beacon.internal.domain.model.ConversationPreviewApi
import com.melvinia.beacon.internal.domain.model.ConversationThreadPreviewApi
import com.melvinia.beacon.internal.domain.model.PreviousMessageCreatedBy
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.internal.presentation.extensions.fromHtml
import sp.repcount.R
import extensions.hide
import extensions.onThrottledClick
import extensions.setVisible
import extensions.show
import list.FooterListAdapter
import participants.ParticipantList
import participants.ParticipantMapper
import strings.StringResolver

internal class ConversationAdapter(
    itemClick: (ConversationPreviewApi) -> Unit,
    private val stringResolver: StringResolver
) : FooterListAdapter<ConversationPreviewApi>(ConversationPreviewDiffUtil.getDiffCallback(), itemClick) {

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): BoundItemViewHolder<ConversationPreviewApi> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hs_beacon_item_conversations, parent, false)
        return ConversationViewHolder(view, stringResolver)
    }

    class ConversationViewHolder(
        private val containerView: View,
        private val stringResolver: StringResolver
    ) : BoundItemViewHolder<ConversationPreviewApi>(containerView) {

        /**
         * Bound once per holder and reused on every later bind of a recycled row.
         */
        private val binding = ThreadCardBinding.bind(containerView)

        init {
            // Runs once per holder because the participant size settings do not depend on the
            // item.
            binding.participants.setConfig(
                AgentsView.Config.SimpleMode(
                    R.dimen.hs_beacon_conversations_participants_size,
                    0.2f
                )
            )
        }

        private fun bindSender() {
            // Gives every card the same sender text; whether it is shown is decided later by
            // bindFirstThreadReceived.
            binding.itemReceived.text = "${stringResolver.senderName()}. ${stringResolver.senderLastName()}"
            binding.lastUpdatedLabel.text = stringResolver.lastUpdatedLabel()
        }

        private fun bindParticipants(api: ConversationPreviewApi) {
            // Animation is off because a recycled holder is rebound and should show the final
            // state immediately.
            api.agents.map(ParticipantMapper::map)
                .let(::ParticipantList)
                .let { binding.participants.renderAgents(it, animate = false, showAll = true) }
        }

        private fun bindLastThread(thread: ConversationThreadPreviewApi) {
            // A null creator makes the comparison false, so the preview is hidden both when the
            // creator is unknown and when it is self.
            thread.takeIf { it.createdBy?.isSelf() == false }?.apply {
                binding.lastThread.text = preview
                binding.lastThread.show()
            } ?: binding.lastThread.hide()
        }

        private fun bindReceivedState(createdBy: PreviousMessageCreatedBy, api: ConversationPreviewApi) {
            val isCreatedBySelfAndNoLastThread = createdBy.isSelf() && api.lastThread == null

            // For a first thread by self, the row is shown if there is no last thread, and
            // otherwise depends on the last thread's creator. For a first thread by anyone else,
            // it is hidden.
            when {
                isCreatedBySelfAndNoLastThread -> binding.itemReceived.show()
                createdBy.isSelf() -> bindReceivedVisibility(api)
                else -> binding.itemReceived.hide()
            }
        }

        private fun bindSubject(api: ConversationPreviewApi) {
            val subject = if (api.subject.isNullOrBlank()) {
                // Falls back to the first thread's preview converted from HTML, or to an empty
                // string if there is none.
                api.firstThread?.preview?.fromHtml() ?: ""
            } else {
                api.subject
            }

            binding.firstThread.text = subject
        }

        private fun bindReceivedVisibility(api: ConversationPreviewApi) {
            // Shows the row when the last thread or its creator is missing, because the elvis
            // operator defaults to true.
            binding.itemReceived.setVisible(api.lastThread?.createdBy?.isSelf() ?: true)
        }

        private fun bindInfoLayout(api: ConversationPreviewApi) {
            // The let result is non-null whenever lastThread exists, because apply returns the
            // view. So lastUpdated is null only when there is no last thread.
            val lastUpdated = api.lastThread?.let {
                binding.itemReceived.hide()
                binding.lastThread.show()
                binding.infoLayout.show()
                // Called after the show above, so it can hide lastThread again when the creator is
                // self or unknown.
                bindLastThread(it)

                binding.lastUpdated.apply {
                    // The leading space separates the relative time from the label set in
                    // bindSender.
                    text = " " + it.createdAt.relativeTime(stringResolver.locale())
                }
            }

            if(lastUpdated == null){
                binding.infoLayout.hide()
                binding.lastThread.hide()
            }
        }

        private fun bindFirstThreadReceived(api: ConversationPreviewApi) {
            val firstThreadCreator = api.firstThread?.createdBy

            when {
                // With no first thread, or no creator on it, the received row is hidden.
                firstThreadCreator == null -> binding.itemReceived.hide()
                else -> bindReceivedState(firstThreadCreator, api)
            }
        }

        private fun bindThreadCount(api: ConversationPreviewApi) {
            // The count is shown only when a last thread exists. Otherwise the unread indicator is
            // hidden here as well.
            api.lastThread?.let {
                binding.totalThreads.apply {
                    text = api.threadCount.toString()
                    show()
                }
            } ?: run {
                binding.totalThreads.hide()
                binding.unreadIndicator.hide()
            }
        }

        private fun bindUnreadIndicator(api: ConversationPreviewApi) {
            // The indicator is visible only when the last thread's creator is not self and
            // customerViewed is exactly false. A null flag hides it. The early return skips the
            // final hide.
            api.lastThread?.let { thread ->
                thread.createdBy?.let {
                    if (!it.isSelf()) {
                        binding.unreadIndicator.setVisible(thread.customerViewed == false)
                        return
                    }
                }
            }

            binding.unreadIndicator.hide()
        }

        override fun bind(item: ConversationPreviewApi, itemClick: (ConversationPreviewApi) -> Unit) {
            bindSender()
            bindSubject(item)
            bindInfoLayout(item)
            bindThreadCount(item)
            bindParticipants(item)
            bindFirstThreadReceived(item)
            bindUnreadIndicator(item)

            // Set again on every bind so that the listener captures the item currently shown, not
            // one from before recycling.
            binding.itemRoot.onThrottledClick {
                itemClick.invoke(item)
            }
        }
    }
}
