// Stand-in for the help-desk SDK's text and preference helpers (extensions.Text, getStringOrDefault, getStringOrEmpty).
package extensions

import android.content.SharedPreferences
import android.util.Patterns

object Text {
    fun isValidEmail(value: CharSequence): Boolean = Patterns.EMAIL_ADDRESS.matcher(value).matches()
}

fun SharedPreferences.getStringOrDefault(key: String, default: String): String = getString(key, null) ?: default

fun SharedPreferences.getStringOrEmpty(key: String): String = getStringOrDefault(key, "")
