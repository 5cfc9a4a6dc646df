package app.exercisedb

/**
 * The name-to-text pairs read from one string resource file.
 */
data class StringResources(val strings: Map<String, String>)
