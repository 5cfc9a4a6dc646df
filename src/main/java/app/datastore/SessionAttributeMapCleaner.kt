package app.datastore

import logging.Logger

/**
 * Drops session attributes whose key is blank or longer than 200 characters or whose value is
 * longer than 10000 characters, logging each dropped key.
 */
class SessionAttributeMapCleaner {

    /**
     * Returns a new filtered map. Example: a 201-character key or 10001-character value is
     * dropped, while 200 and 10000 are kept.
     */
    fun cleanse(sessionAttributes: Map<String, String>) =
        sessionAttributes.filter { entry -> entry.isValidEntry() }

    private fun Map.Entry<String, String>.isValidEntry(): Boolean =
        when {
            !key.isValidKey() || !value.isValidValue() -> {
                Logger.log("Session Attribute {$key} removed as it failed validation")
                false
            }
            else -> true
        }

    private fun String.isValidValue() = length <= MAX_VALUE_LENGTH

    /**
     * Keys made only of whitespace count as blank.
     */
    private fun String.isValidKey(): Boolean =
        !isBlank() && (length <= MAX_KEY_LENGTH)

    companion object {
        private const val MAX_KEY_LENGTH = 200
        private const val MAX_VALUE_LENGTH = 10000
    }
}
