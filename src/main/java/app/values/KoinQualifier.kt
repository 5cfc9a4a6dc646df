package app.values

/**
 * Names one of several definitions of the same type.
 */
interface KoinQualifier {
    val value: String
}
