package mvi

import android.os.Parcelable

/**
 * A stateful consumer can receive a state update, and get a currently emitted state
 */
interface MviStateful : MviEventSink {
    /**
     * When updateUi is false, the state is stored but MviView does not render it.
     */
    fun setState(viewState: Parcelable, updateUi: Boolean)

    /**
     * Processes an event together with the given state
     */
    fun pushEventWithState(event: Any, viewState: Parcelable)
    /**
     * This is the initial state that seeds the state flow and the live data.
     */
    val viewState: Parcelable

    /**
     * Current view state
     */
    val state: Parcelable

    fun Parcelable.postState(updateUi: Boolean = true) = setState(this, updateUi)

    /**
     * Restore state that has been saved
     */
    fun restoreState(viewState: Parcelable) = viewState.postState()

    /**
     * saveToBundle persists this value, so overriding it changes what survives in the bundle.
     */
    val currentState: Parcelable
        get() = state
}
