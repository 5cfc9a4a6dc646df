package app.values

import org.koin.core.qualifier.Qualifier

/**
 * Names one of several definitions of the same type.
 */
interface KoinQualifier : Qualifier {
    override val value: String
}
