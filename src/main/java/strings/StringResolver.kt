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
}
