/*
 * Logger at level NONE whose log call discards every message.
 */
package logging

class NoOpLogger : Logger(LogLevel.NONE) {
    override fun log(level: LogLevel, msg: String) {
        // no op
    }
}
