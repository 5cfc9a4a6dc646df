package strings

import android.content.Context
import java.util.Locale

/**
 * Texts of the help screens.
 */
class StringResolver(private val context: Context) {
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
}
