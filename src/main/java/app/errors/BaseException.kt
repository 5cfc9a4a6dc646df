package app.errors

/**
 * Base class for custom runtime exceptions.
 */
abstract class BaseException(message: String) : RuntimeException(message)
