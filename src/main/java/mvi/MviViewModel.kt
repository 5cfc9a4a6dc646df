/*
 * Base reducer that keeps the current view state in a StateFlow and relays one-off events through
 * an event relay, exposing both as LiveData. initScope must run before events are pushed or async
 * work starts, because viewModelScope is lateinit; ReducerViewModel calls it from its init block.
 * Each action reaches reduceAction through pushEventWithState, paired with the state it was
 * dispatched with, and the subclass answers by posting state and events. A ViewStateSaver saves
 * the current state to a Bundle and restores it from one.
 */
package mvi

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.asLiveData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import M6.AppCoroutineScope
import M6.EventRelay

/**
 * Stores, restores, and coordinates events
 */
abstract class MviViewModel<E : Any, A : Any, S : Parcelable>(
    coroutineConfig: MviCoroutineConfig,
    viewStateSaver: ViewStateSaver? = null,
) : MviStateful,
    DefaultLifecycleObserver {

    /**
     * Built only when a reporter is configured; otherwise initScope uses the given scope
     * unchanged.
     */
    private val exceptionHandler = coroutineConfig.coroutineExceptionHandler?.let { ExceptionHandler(it, this) }
    /**
     * Lazy because classId is abstract, and a subclass's override is not yet initialised while
     * this constructor runs.
     */
    private val saver: ViewStateSaver by lazy { viewStateSaver ?: BundleViewStateSaver(classId) }
    abstract val classId: String
    lateinit var viewModelScope: CoroutineScope

    fun initScope(scope: CoroutineScope) {
        viewModelScope = exceptionHandler?.let { scope + it } ?: scope
    }

    private class ExceptionHandler(
        private val reporter: ExceptionReporter,
        private val viewModel: MviViewModel<*, *, *>,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            reporter.report(tag = viewModel.classId, context, exception)
        }
    }

    val appScope: AppCoroutineScope = coroutineConfig.appCoroutineScope

    abstract override val viewState: S

    /**
     * Turns an action, and the state it was dispatched with, into posted state and events
     */
    abstract fun reduceAction(action: A, previousState: S)

    @Suppress("UNCHECKED_CAST")
    override fun pushEventWithState(event: Any, viewState: Parcelable) = reduceAction(event as A, viewState as S)

    fun postState(state: S) = setState(state, true)

    @JvmName("sendViewEvent")
    fun sendEvent(event: E) = pushEvent(event)

    /**
     * Lazy for the same reason: viewState is abstract, so it is read on first access rather than
     * during construction.
     */
    private val stateFlow by lazy { MutableStateFlow(MviViewState(viewState)) }
    open val liveStateData by lazy { stateFlow.asLiveData() }
    private val eventSource = EventRelay()
    open val liveState = eventSource.flow.asLiveData()

    /**
     * Current view state
     */
    override val state: Parcelable
        get() = stateFlow.replayCache.last().viewState

    /**
     * When no scope is given, the event is sent on viewModelScope, which throws if initScope has
     * not run.
     */
    override fun pushEvent(viewEvent: Any, scope: CoroutineScope?) {
        (scope ?: viewModelScope).launch { eventSource.send(viewEvent) }
    }

    override fun setState(viewState: Parcelable, updateUi: Boolean) {
        // StateFlow drops a value equal to the current one, so reposting an equal state with the
        // same updateUi flag emits nothing.
        stateFlow.update { MviViewState(viewState = viewState, updateUi = updateUi) }
    }

    fun restoreFromBundle(bundle: Bundle) {
        saver.restore(bundle)?.let { restoreState(it) }
    }

    fun runAsync(scope: CoroutineScope = viewModelScope, action: suspend () -> Unit) {
        scope.launch {
            action()
        }
    }

    /**
     * Save state to bundle
     */
    fun saveToBundle(bundle: Bundle) {
        // currentState reads the latest value held by stateFlow.
        saver.save(bundle = bundle, viewState = currentState)
    }
}
