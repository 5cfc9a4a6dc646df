/*
 * Converts RealmInstants to millis and day strings and subtracts whole days; both conversions drop
 * the nanosecond part.
 */
package app.ui.extensions

import app.config.formatYearMonthDay
import io.realm.kotlin.types.RealmInstant
import java.util.Date

fun RealmInstant.toEpochMillis(): Long = this.epochSeconds * 1_000L

@Suppress("MagicNumber", "UseDateIntervals")
fun RealmInstant.minusDays(days: Int): RealmInstant = RealmInstant.from(
    epochSeconds = this.epochSeconds - days * 86_400L,
    nanosecondAdjustment = 0,
)

fun RealmInstant.toDateString(): String = Date(this.toEpochMillis()).formatYearMonthDay()
