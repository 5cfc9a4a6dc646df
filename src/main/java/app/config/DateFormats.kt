/*
 * Date formatting and conversion helpers. Most patterns go through Android's DateFormat, so month
 * and weekday names follow the device locale.
 */
package app.config

import android.text.format.DateFormat
import io.realm.kotlin.types.RealmInstant
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun java.util.Date.formatDateTime(): String {
    return DateFormat.format("yyyy-MM-dd HH:mm", this).toString()
}

fun java.util.Date.formatMonthYear(): String {
    return DateFormat.format("MMMM yyyy", this).toString()
}

fun java.util.Date.formatYear(): String {
    return DateFormat.format("yyyy", this).toString()
}

fun java.util.Date.formatYearMonthDay(): String {
    return DateFormat.format("yyyy MMM d", this).toString()
}

/**
 * Returns a new Date shifted by millis and leaves the receiver unchanged.
 */
fun java.util.Date.addMillis(millis: Long): java.util.Date {
    val cal = Calendar.getInstance()
    cal.timeInMillis = time + millis
    return cal.time
}

fun java.util.Date.formatDateSpaced(): String {
    return DateFormat.format("yyyy MM dd", this).toString()
}

fun java.util.Date.formatWeekdayTime(): String {
    return DateFormat.format("EEMMMd, hh:mm", this).toString()
}

fun java.util.Date.formatMonthDay(): String {
    return SimpleDateFormat("MMM d", Locale.getDefault()).format(this)
}

/**
 * Splits the value into n/60 and n%60, each padded to two digits, so 125 gives "02:05". Values of
 * 6000 or more widen the first field, as in "100:00".
 */
fun formatDuration(duration: Int): String {
    return String.format(Locale.getDefault(), "%02d:%02d",
			duration / 60, duration % 60)
}

/**
 * Keeps whole seconds only and drops the sub-second part, so 1500 ms becomes 1 s.
 */
fun java.util.Date.toRealmInstant(): RealmInstant {
    return RealmInstant.from(time / 1000, 0)
}
