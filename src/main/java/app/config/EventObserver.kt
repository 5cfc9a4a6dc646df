package app.config

import androidx.lifecycle.Observer

/**
 * An [Observer] for [ConsumableEvent]s that forwards the content of events not yet handled
 * to [onEvent].
 */
class EventObserver(
    private val onEvent: (ConsumableEvent) -> Unit,
) : Observer<ConsumableEvent> {
    fun handleEvent(event: ConsumableEvent) {
        // Events already marked handled are skipped. This observer never sets that mark itself.
        if (!event.hasBeenHandled) {
            onEvent(event.content)
        }
    }

    override fun onChanged(event: ConsumableEvent) {
        handleEvent(event)
    }
}
