package app.chat.item

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.dpToPx
import extensions.setMargins

abstract class ChatItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * Converted once, when the companion object is first used, and then shared by all holders.
         */
        private val spacingLarge = 16.dpToPx()
        private val spacingSmall = 6.dpToPx()
    }

    // Items that follow a message of the same group get a smaller top spacing.
    fun setupViewDependingOnPreviousMessage(
        container: ViewGroup,
        isGroupedWithPrevious: Boolean,
        onGrouped: (() -> Unit)? = null,
        onNotGrouped: (() -> Unit)? = null
    ) {
        // Both branches set the top margin, so a recycled holder never keeps the spacing from its
        // previous item.
        if (isGroupedWithPrevious) {
            container.setMargins(top = spacingSmall)
            onGrouped?.invoke()
        } else {
            container.setMargins(top = spacingLarge)
            onNotGrouped?.invoke()
        }
    }

    /**
     * The form an agent's row calls: [ifStandaloneBlock] runs for a row that follows one of the same
     * group, [standardBlock] for the first.
     */
    @JvmName("setupAgentRow")
    fun ViewGroup.setupViewDependingOnPreviousMessage(
        hasPreviousMessage: Boolean,
        ifStandaloneBlock: (() -> Unit)?,
        standardBlock: (() -> Unit)?
    ) = setupViewDependingOnPreviousMessage(this, hasPreviousMessage, ifStandaloneBlock, standardBlock)

    /**
     * The form the customer's rows call: [initialMessageDrawable] runs for the first row of a group,
     * [normalMessageDrawable] for the others.
     */
    @JvmName("setupCustomerRow")
    fun ViewGroup.setupViewDependingOnPreviousMessage(
        isCurrentMessageFirstOfGroup: Boolean,
        initialMessageDrawable: () -> Unit = {},
        normalMessageDrawable: () -> Unit = {}
    ) = setupViewDependingOnPreviousMessage(this, !isCurrentMessageFirstOfGroup, normalMessageDrawable, initialMessageDrawable)
}
