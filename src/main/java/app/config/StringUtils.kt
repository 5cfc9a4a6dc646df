/*
 * Wraps Kotlin's null-aware string checks; isBlank also returns true for null.
 */
package app.config

object StringUtils {
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    fun isNullOrBlank(value: String?): Boolean = value.isNullOrBlank()

    fun isBlank(value: String?): Boolean = value.isNullOrBlank()
}
