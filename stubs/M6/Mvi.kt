// Stand-in for the help-desk SDK's coroutine helpers of its MVI base (M6: AppCoroutineScope, DispatcherProvider, EventRelay): the app-wide scope, the dispatchers, and the relay of a view model's one-off events, each wrapped to be handled once.
package M6

import event.observer.Event
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow

class AppCoroutineScope(override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main) : CoroutineScope

class DispatcherProvider

class EventRelay {
    private val relay = events.EventRelay<Event>()

    val flow: Flow<Event> get() = relay.asFlow()

    fun send(event: Any) = relay.send(event as? Event ?: Event(event))
}
