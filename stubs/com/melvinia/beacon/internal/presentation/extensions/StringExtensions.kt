// Stand-in for the help-desk SDK's text helpers (com.melvinia.beacon.internal.presentation.extensions).
package com.melvinia.beacon.internal.presentation.extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Article preview as plain text: markup and entities resolved, spaces collapsed. */
fun String.cleanUpPreview(): String = fromHtml().toString().replace(Regex("\\s+"), " ").trim()
