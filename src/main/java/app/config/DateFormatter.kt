/*
 * Formats dates for display in the device's default locale. formatRealmInstant converts the
 * instant to epoch milliseconds and passes the result to formatDate, which shows short month, day
 * and year.
 */
package app.config

import app.ui.extensions.toEpochMillis
import io.realm.kotlin.types.RealmInstant
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Formats dates for display.
 */
class DateFormatter {
    fun formatRealmInstant(realmInstant: RealmInstant): String {
        val date = Date(realmInstant.toEpochMillis())
        return formatDate(date)
    }

    fun formatDate(date: Date): String {
        val formatter = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        return formatter.format(date)
    }

    fun formatDateRelativeTo(
        date: Date?,
        referenceDate: Date,
    ): String {
        if (date == null) return "-"

        // One Calendar in the default time zone reads both years in turn. A date in the reference
        // year shows only its full month name, a date in any other year shows short month and
        // year, and a null date shows a dash.
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dateYear = calendar.get(Calendar.YEAR)

        calendar.time = referenceDate
        val currentYear = calendar.get(Calendar.YEAR)

        return if (dateYear == currentYear) {
            SimpleDateFormat("MMMM", Locale.getDefault()).format(date)
        } else {
            SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(date)
        }
    }
}
