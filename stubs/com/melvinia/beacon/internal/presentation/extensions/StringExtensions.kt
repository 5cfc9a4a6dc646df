// Stand-in for the help-desk SDK's text helpers (com.melvinia.beacon.internal.presentation.extensions).
package com.melvinia.beacon.internal.presentation.extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Article preview as plain text: markup and entities resolved, spaces collapsed. */
fun String.cleanUpPreview(): String = fromHtml().toString().replace(Regex("\\s+"), " ").trim()

/** The first letters of a name's first two words, upper case. */
fun String.initials(): String =
    trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2).joinToString("") { it.first().uppercase() }

/** Plain text whose web and email addresses become links; no markup is read. */
fun String.linkifyWithoutFromHtml(): CharSequence =
    android.text.SpannableString(this).also { android.text.util.Linkify.addLinks(it, android.text.util.Linkify.WEB_URLS or android.text.util.Linkify.EMAIL_ADDRESSES) }
