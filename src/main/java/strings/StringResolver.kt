/*
 * Supplies the fixed English texts of the help and chat screens as plain literals rather than
 * resources, so they stay the same whatever the device language; only locale reads from the
 * current configuration.
 */
package strings

import android.content.Context
import java.util.Locale

/**
 * Texts of the help screens.
 */
class StringResolver(private val context: Context) {
    /**
     * The first locale of the resource configuration, which is the user's most preferred one.
     */
    fun locale(): Locale = context.resources.configuration.locales[0]

    fun senderName() = "Received"

    fun senderLastName() = "We'll be in touch"

    fun lastUpdatedLabel() = "Last updated"

    fun escalationTitle() = "Sorry this didn't help"

    fun escalationSearchTitle() = "Search again"

    fun escalationSearchMessage() = "Try other words to find an answer"

    fun escalationTalkTitle() = "Talk to us"

    fun escalationTalkMessage() = "Send us a message and we'll help"

    fun feedbackThanksMessage() = "Thanks for the feedback"

    fun getArticleRatingQuestionText() = "Was this article helpful?"

    fun getArticleRatingQuestionThanksText() = "Thanks for the feedback"

    fun navigationDescription() = "Back"

    fun agentsTitle() = "Chat with us"

    fun agentsSubtitle() = "We usually reply in a few minutes"

    fun chatEndedTitle() = "Chat ended"

    fun messageSendFailedText() = "Not delivered. Tap to send again"

    fun attachmentUploadFailedText() = "Upload failed. Tap to try again"

    /**
     * These texts are properties rather than functions, each fixed once per instance.
     */
    val attachmentTitle = "Image"

    val attachmentSubtitle = "Tap to open"

    val attachmentCaption = "Sent by the support team"

    fun systemUserName() = "Help desk"

    fun typingStartText() = "You are typing"

    fun typingStopText() = "You stopped typing"

    /**
     * Puts in the typed text as given, with no trimming or length limit.
     */
    fun typingTextFor(typed: String) = "You are typing: $typed"

    fun typingCancelText() = "You cleared your message"

    fun typingNoticeText() = "An agent will see what you type once you send it"

    fun typingFinishText() = "You finished typing"

    fun typingIdleText() = "You have not typed for a while"

    val feedbackHint = "Add a comment (optional)"

    val noThanksText = "No thanks"

    val doneText = "Send rating"

    val ratingConfirmationTitle = "Thanks for your rating"

    val ratingConfirmationMessage = "Your feedback helps us help you"

    val ratingConfirmationButton = "Close"

    /**
     * Null and empty names give the plain question. Any other name, blank ones included, is put in
     * as it is, so "Support" gives How was your chat with Support?
     */
    fun formatAgentName(name: String?) = if (name.isNullOrEmpty()) "How was your chat?" else "How was your chat with $name?"
}
