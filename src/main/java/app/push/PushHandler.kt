package app.push

/**
 * Handles one push payload; true when it was handled.
 */
interface PushHandler {
    fun handle(data: Map<String, String>): Boolean
}
