/*
 * Unwraps each observed event with getContentIfNotHandled and calls the callback only when that
 * returns non-null content; subclasses can override dispatch.
 */
package event.observer

import androidx.lifecycle.Observer
import app.config.ConsumableEvent as Event

open class EventObserver<T : Any>(private val onEventUnhandledContent : (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        dispatch(value)
    }

    open fun dispatch(value: Event<T>) {
        val event = value.getContentIfNotHandled()
        if (event != null){
            onEventUnhandledContent(event)
        }
    }
}
