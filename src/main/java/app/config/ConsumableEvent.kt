package app.config

/**
 * Wraps a value sent through LiveData so that it is handled once.
 */
open class ConsumableEvent<out T>(val content: T) {
    var hasBeenHandled = false
        private set

    /**
     * Returns the content and marks it handled; null once it has been handled.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) {
            return null
        }
        hasBeenHandled = true
        return content
    }
}
