/*
 * Turns each rating action into a changed copy of the state or a one-off event. Picking a face
 * opens the comment area collapsed, or keeps it expanded if it already is. Done or submit sends
 * the rating in the background and marks it sent. Skip clears the comment and closes the screen,
 * but first asks for confirmation when a comment is typed; DiscardConfirmAction then skips.
 */
package chat.rating

import app.chat.repository.ChatDatastore
import chat.rating.ChatRatingState.RatingValue
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import mvi.MviCoroutineConfig
import mvi.MviViewModel
import state.ChatStateType

/**
 * The rating of an ended chat: a face picked, a comment added, then the rating sent to the chat
 * server, or skipped (a typed comment is first confirmed to be discarded).
 */
internal class ChatRatingReducer(
    coroutineConfig: MviCoroutineConfig,
    private val chatApiClient: ChatApiClient,
    private val chatDatastore: ChatDatastore
) : MviViewModel<ChatRatingEvent, ChatRatingAction, ChatRatingState>(coroutineConfig) {

    /**
     * Starts idle, with no face, comment or agent.
     */
    override val viewState = ChatRatingState()

    override val classId: String = "ChatRatingReducer"

    override fun reduceAction(action: ChatRatingAction, previousState: ChatRatingState) {
        when (action) {
            ChatRatingAction.ScreenShownAction -> postState(previousState.copy(chatState = ChatStateType.RATING))
            ChatRatingAction.PositiveRatingAction -> select(RatingValue.POSITIVE, previousState)
            ChatRatingAction.NeutralRatingAction -> select(RatingValue.NEUTRAL, previousState)
            ChatRatingAction.NegativeRatingAction -> select(RatingValue.NEGATIVE, previousState)
            ChatRatingAction.AddFeedbackAction -> postState(previousState.copy(chatState = ChatStateType.ADDING_FEEDBACK_EXPANDED))
            // Collapsing only changes an expanded area, so this action leaves any other state
            // untouched.
            ChatRatingAction.CollapseFeedbackAction ->
                if (previousState.chatState == ChatStateType.ADDING_FEEDBACK_EXPANDED) {
                    postState(previousState.copy(chatState = ChatStateType.ADDING_FEEDBACK_COLLAPSED))
                }
            is ChatRatingAction.FeedbackChangedAction -> postState(previousState.copy(feedback = action.feedback))
            is ChatRatingAction.SubmitFeedbackAction -> send(previousState.copy(feedback = action.feedback))
            ChatRatingAction.DoneAction -> send(previousState)
            ChatRatingAction.SkipRatingAction -> when {
                // Once the rating is sent or skipped, skip only closes the screen again; nothing
                // is re-sent or cleared.
                previousState.chatState == ChatStateType.RATING_SENT || previousState.chatState == ChatStateType.RATING_SKIPPED ->
                    sendEvent(ChatRatingEvent.EffectEvent(ChatRatingEffect.DISMISS))
                previousState.feedback.isNotEmpty() -> sendEvent(ChatRatingEvent.DiscardRequestEvent)
                else -> skip(previousState)
            }
            ChatRatingAction.DiscardConfirmAction -> skip(previousState)
            is ChatRatingAction.AgentAssignedAction -> postState(previousState.copy(assignedAgent = action.agent))
        }
    }

    private fun select(rating: RatingValue, state: ChatRatingState) {
        // Changing the face keeps an open comment area open.
        val expanded = state.chatState == ChatStateType.ADDING_FEEDBACK_EXPANDED
        postState(
            state.copy(
                ratingSelected = rating,
                chatState = if (expanded) ChatStateType.ADDING_FEEDBACK_EXPANDED else ChatStateType.ADDING_FEEDBACK_COLLAPSED
            )
        )
    }

    /** Only a picked face is sent, with the comment, at most [ChatRatingState.MAX_FEEDBACK_LENGTH] long. */
    private fun send(state: ChatRatingState) {
        // Without a face, or with a comment over the limit, nothing is sent and no state is
        // posted, not even the new comment text carried by a submit.
        val rating = state.ratingSelected ?: return
        if (!state.doneEnabled) return
        val chatId = chatDatastore.getChatId()
        // The request runs in the background and the state is marked sent at once, without waiting
        // for a result; the comment is trimmed before it goes.
        runAsync { chatApiClient.sendRating(chatId, rating.name, state.feedback.trim()) }
        postState(state.copy(chatState = ChatStateType.RATING_SENT))
    }

    private fun skip(state: ChatRatingState) {
        // Clears the comment and marks the rating skipped, then tells the screen to close.
        postState(state.copy(chatState = ChatStateType.RATING_SKIPPED, feedback = ""))
        sendEvent(ChatRatingEvent.EffectEvent(ChatRatingEffect.DISMISS))
    }
}
