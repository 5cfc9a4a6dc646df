package logging

import android.util.Log

/**
 * The configured level is the lowest level that isLoggable accepts.
 */
abstract class Logger(private var level: LogLevel) {

    abstract fun log(level: LogLevel, msg: String)

    fun isLoggable(lvl: LogLevel): Boolean {
        // A message passes when its level is at or above the configured level.
        return level <= lvl
    }

    /**
     * The app-wide logger: writes to android.util.Log under one tag.
     */
    companion object {
        private const val TAG = "RepCount"

        /** Number of log sinks in use: android.util.Log is the only one. */
        val loggerCount: Int
            get() = 1

        val appLogger: Companion
            get() = this

        /** The lowest android.util.Log priority written; 0 would mean logging is off. */
        fun level(): Int = Log.DEBUG

        fun log(message: String) = debug(message)

        fun debug(message: String) {
            Log.d(TAG, message)
        }

        fun debug(message: () -> String) = debug(message())

        fun info(message: String) {
            Log.i(TAG, message)
        }

        fun info(message: () -> String) = info(message())

        fun warn(message: String) {
            Log.w(TAG, message)
        }

        fun warn(message: () -> String) = warn(message())

        fun error(message: String) {
            Log.e(TAG, message)
        }

        fun error(message: () -> String) = error(message())

        fun error(throwable: Throwable, message: String) {
            Log.e(TAG, message, throwable)
        }

        fun e(throwable: Throwable, message: String) = error(throwable, message)
    }
}
