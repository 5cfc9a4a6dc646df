package util

import android.os.SystemClock

/**
 * Runs an action unless one ran less than [intervalMs] ago.
 */
class Throttler(private val intervalMs: Long = 500) {
    private var lastRun = 0L

    fun throttle(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (lastRun == 0L || now - lastRun >= intervalMs) {
            lastRun = now
            action()
        }
    }

    fun run(action: () -> Unit) = throttle(action)
}

/** The chat items' name for the help screens' texts. */
typealias StringResolver = strings.StringResolver
