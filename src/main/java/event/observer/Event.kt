package event.observer

/** A one-off event of the MVI views, handled once ([EventObserver]). */
typealias Event = app.config.ConsumableEvent<Any>
