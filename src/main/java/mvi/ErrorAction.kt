package mvi

import app.config.ConsumableEvent
import kotlin.coroutines.CoroutineContext

/** An error pushed as a view model's event; a fatal one is thrown where the view's events are taken. */
class ErrorAction(val error: Throwable, val isFatal: Boolean) : ConsumableEvent<Any>(error)

/** Hears of a failure in a coroutine that an MVI view model launched. */
fun interface ExceptionReporter {
    fun report(tag: String, context: CoroutineContext, exception: Throwable)
}
