package app.exercisedb

/**
 * The name-to-text pairs of one string resource file.
 */
data class StringResources(val strings: Map<String, String>)
