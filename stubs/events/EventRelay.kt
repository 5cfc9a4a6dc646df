// Stand-in for the help-desk SDK's one-off event relay (events.EventRelay): events sent before anyone listens wait for the listener, and each goes to one listener.
package events

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

open class EventRelay<T : Any> {
    private val channel = Channel<T>(Channel.UNLIMITED)

    fun send(event: T) {
        channel.trySend(event)
    }

    fun asFlow(): Flow<T> = channel.receiveAsFlow()
}
