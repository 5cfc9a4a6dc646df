package app.config

/**
 * Value and total are taken as given. Nothing here checks one against the other.
 */
data class ProgressData(
    val value: Int,
    val total: Int,
    val description: String,
)
