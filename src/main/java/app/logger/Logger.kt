package app.logger

/**
 * The same logger as [logging.Logger]; its companion members are called through this name.
 */
typealias Logger = logging.Logger
