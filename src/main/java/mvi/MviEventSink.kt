package mvi

import kotlinx.coroutines.CoroutineScope

interface MviEventSink {
    /**
     * With a null scope, the implementation picks its own; MviViewModel uses viewModelScope.
     */
    fun pushEvent(event: Any, scope: CoroutineScope? = null)

    /**
     * Pushes this object as an event without an explicit scope
     */
    fun Any.sendEvent() = pushEvent(this)
}
