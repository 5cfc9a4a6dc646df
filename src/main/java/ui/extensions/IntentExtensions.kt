/*
 * Reads text from a notification reply's RemoteInput, or a string extra defaulting to empty.
 */
package ui.extensions

import android.content.Intent
import androidx.core.app.RemoteInput

fun Intent.getRemoteInputText(extraKey: String) =
  RemoteInput.getResultsFromIntent(this)?.getCharSequence(extraKey)

fun Intent.getStringExtraOrEmpty(extraKey: String) = getStringExtra(extraKey).orEmpty()
