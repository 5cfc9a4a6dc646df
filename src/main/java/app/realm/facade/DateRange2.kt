/*
 * Holds a mutable date span; lastMonths ends now and starts the given number of calendar months
 * earlier.
 */
package app.realm.facade

import java.util.Calendar
import java.util.Date

class DateRange2(var min : Date, var max : Date) {
  companion object {
    fun lastMonths(months: Int): DateRange2 {
      val max = Date()
      val min = Calendar.getInstance()
      min.time = max
      min.add(Calendar.MONTH, -months)
      return DateRange2(min.time, max)
    }
  }
}
