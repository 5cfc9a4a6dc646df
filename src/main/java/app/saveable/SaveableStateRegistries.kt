package app.saveable

import androidx.compose.runtime.saveable.SaveableStateRegistry

/**
 * Throws IllegalArgumentException when the registry cannot save [value]; null always passes.
 */
internal fun SaveableStateRegistry.requireCanBeSaved(value: Any?) {
    if (value != null && !canBeSaved(value)) {
        throw IllegalArgumentException(
            "$value cannot be saved using the current SaveableStateRegistry. The default " +
                "implementation only supports types which can be stored inside the Bundle."
        )
    }
}
