/*
 * Holds the rating screen's state, the actions the view sends in and the events it gets back.
 * ChatRatingReducer answers each action with a changed copy of the state, and the derived
 * properties below drive the comment counter and the done button.
 */
package chat.rating

import android.os.Parcelable
import androidx.annotation.ColorRes
import kotlinx.parcelize.Parcelize
import model.Agent
import state.ChatStateType

/**
 * The rating of an ended chat: the face picked, the comment typed and the agent it is about.
 */
@Parcelize
data class ChatRatingState(
    val chatState: ChatStateType = ChatStateType.IDLE,
    val ratingSelected: RatingValue? = null,
    val feedback: String = "",
    val assignedAgent: Agent? = null
) : Parcelable {
    enum class RatingValue { POSITIVE, NEUTRAL, NEGATIVE }

    /** Characters left for the comment. */
    val feedbackCharCount: Int
        get() = MAX_FEEDBACK_LENGTH - feedback.length

    /**
     * The counter shows only once some comment has been typed.
     */
    val showCharCount: Boolean
        get() = feedback.isNotEmpty()

    /**
     * Done needs a face and a comment of at most 500 characters; at 501 characters
     * feedbackCharCount is -1, so done is off.
     */
    val doneEnabled: Boolean
        get() = ratingSelected != null && feedbackCharCount >= 0

    /**
     * Red only when the comment is over the limit; at exactly zero characters left it stays grey.
     */
    @get:ColorRes
    val charCountColor: Int
        get() = if (feedbackCharCount < 0) android.R.color.holo_red_dark else android.R.color.darker_gray

    companion object {
        const val MAX_FEEDBACK_LENGTH = 500
    }
}

/**
 * FeedbackChangedAction carries the typed text, SubmitFeedbackAction the final text, and
 * AgentAssignedAction the agent being rated.
 */
internal sealed class ChatRatingAction {
    object ScreenShownAction : ChatRatingAction()
    object PositiveRatingAction : ChatRatingAction()
    object NeutralRatingAction : ChatRatingAction()
    object NegativeRatingAction : ChatRatingAction()
    object AddFeedbackAction : ChatRatingAction()
    object CollapseFeedbackAction : ChatRatingAction()
    object DoneAction : ChatRatingAction()
    object SkipRatingAction : ChatRatingAction()
    object DiscardConfirmAction : ChatRatingAction()
    data class FeedbackChangedAction(val feedback: String) : ChatRatingAction()
    data class SubmitFeedbackAction(val feedback: String) : ChatRatingAction()
    data class AgentAssignedAction(val agent: Agent) : ChatRatingAction()
}

/**
 * EffectEvent closes the screen, and DiscardRequestEvent asks the user to confirm dropping a typed
 * comment.
 */
internal sealed class ChatRatingEvent {
    data class EffectEvent(val effect: ChatRatingEffect) : ChatRatingEvent()
    object DiscardRequestEvent : ChatRatingEvent()
    object ObserveEvent : ChatRatingEvent()
}

/** What the chat screen does once the rating is over. */
enum class ChatRatingEffect { DISMISS }
