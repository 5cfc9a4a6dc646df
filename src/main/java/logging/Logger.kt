package logging

/**
 * The configured level is the lowest level that isLoggable accepts.
 */
abstract class Logger(private var level: LogLevel) {

    abstract fun log(level: LogLevel, msg: String)

    fun isLoggable(lvl: LogLevel): Boolean {
        // A message passes when its level is at or above the configured level.
        return level <= lvl
    }

}
