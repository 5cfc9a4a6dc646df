package app.config

import androidx.lifecycle.Observer

/**
 * An [Observer] for [ConsumableEvent]s that forwards the content of events not yet handled
 * to [onEvent].
 */
class EventObserver<T>(
    private val onEvent: (T) -> Unit,
) : Observer<ConsumableEvent<T>> {
    fun handleEvent(event: ConsumableEvent<T>) {
        // Events already marked handled are skipped. This observer never sets that mark itself.
        if (!event.hasBeenHandled) {
            onEvent(event.content)
        }
    }

    override fun onChanged(event: ConsumableEvent<T>) {
        handleEvent(event)
    }
}
