package logging

/**
 * Ordered from most to least verbose; NONE is above every level, so a logger set to NONE accepts
 * nothing.
 */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE,
}
