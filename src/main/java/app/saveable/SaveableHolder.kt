package app.saveable

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

/**
 * Holds a saveable value and keeps it registered in a [SaveableStateRegistry].
 */
internal class SaveableHolder<T>(
    private var saver: Saver<T, Any>,
    private var registry: SaveableStateRegistry?,
    private var key: String,
    private var value: T?,
    private var inputs: Array<out Any?>,
) : SaverScope, RememberObserver {
    /**
     * Without a registry, every value counts as saveable.
     */
    override fun canBeSaved(value: Any): Boolean = registry?.canBeSaved(value) ?: true

    /** entry holder. only not null when we have a real registry to save our data to. */
    private var entry: SaveableStateRegistry.Entry? = null

    /**
     * Lambda passed to the [SaveableStateRegistry.registerProvider] method.
     */
    private val valueProvider: () -> Any? = {
        with(saver) {
            // The provider reads value at save time, so values set by update() are saved without
            // registering again. It throws if value is null.
            this@SaveableHolder.save(requireNotNull(value) { "Value should be initialized" })
        }
    }

    /**
     * Called when value is remembered.
     */
    override fun onRemembered() {
        // Registration waits until the holder is remembered, not when it is constructed.
        register()
    }

    /**
     * Called when this value is forgotten before it has been remembered.
     */
    override fun onAbandoned() {
        // Removes the provider if one was registered; does nothing otherwise.
        entry?.unregister()
    }

    /**
     * Called when this value is about to be forgotten.
     */
    override fun onForgotten() {
        entry?.unregister()
    }

    /**
     * Registers [value] in the current [registry].
     */
    private fun register() {
        val previousEntry = entry
        // A second registration without clearing entry would fail here.
        require(previousEntry == null) { "entry($previousEntry) is not null" }
        // With no registry, nothing is registered and entry stays null.
        registry?.let {
            // Checks the current value before the provider is registered.
            it.requireCanBeSaved(valueProvider())
            entry = it.registerProvider(key, valueProvider)
        }
    }

    /**
     * Returns the same value if the inputs haven't changed since the last recompose.
     * Otherwise, returns null.
     */
    fun valueIfInputsMatch(inputs: Array<out Any?>): T? {
        // contentEquals compares items one by one, so a new array holding equal items still
        // matches.
        return if (inputs.contentEquals(this.inputs)) {
            value
        } else {
            null
        }
    }

    /**
     * Saves new information into the holder and registers again when the key or the
     * registry has changed.
     */
    fun update(
        newSaver: Saver<T, Any>,
        newRegistry: SaveableStateRegistry?,
        newKey: String,
        newValue: T,
        newInputs: Array<out Any?>,
    ) {
        // The registry is compared by identity and the key by equality.
        val registryHasChanged = registry !== newRegistry
        if (registryHasChanged) {
            registry = newRegistry
        }
        val keyHasChanged = key != newKey
        if (keyHasChanged) {
            key = newKey
        }

        saver = newSaver
        value = newValue
        inputs = newInputs

        // if key or registry has changed we need to update the registration
        val tempEntry = entry
        // Re-registers only when already registered and the key or registry changed. The old entry
        // is removed and cleared first so that register()'s null check passes.
        if (tempEntry != null && (keyHasChanged || registryHasChanged)) {
            tempEntry.unregister()
            entry = null
            register()
        }
    }
}
