// Stand-in for the help-desk SDK's date helpers (com.melvinia.beacon.internal.data.extensions).
package com.melvinia.beacon.internal.data.extensions

import android.text.format.DateUtils
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** "5 minutes ago", "2 days ago"; past a week, the date in [locale]. */
fun Date.relativeTime(locale: Locale): String {
    val now = System.currentTimeMillis()
    return if (now - time < DateUtils.WEEK_IN_MILLIS) {
        DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
    } else {
        DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(this)
    }
}
