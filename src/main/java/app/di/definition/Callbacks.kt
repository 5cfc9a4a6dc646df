/*
 * Holds an optional close callback that takes and returns untyped values.
 */
package app.di.definition

data class Callbacks(
    val onClose: ((Any?) -> Any?)? = null
)
