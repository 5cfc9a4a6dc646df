package app.abtest

/**
 * One variant of an A/B test; key is what is stored for the user.
 */
data class AbTestVariant(val key: String)
