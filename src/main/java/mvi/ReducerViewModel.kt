/*
 * Android ViewModel that owns a reducer. On creation it hands the reducer its viewModelScope and
 * seeds state with the reducer's initial view state. It then mirrors the reducer's state and event
 * LiveData into mediators that the view observes. dispatch sends each action to the reducer
 * together with the latest state.
 */
package mvi

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import event.observer.Event

open class ReducerViewModel(private val reducer: MviViewModel<*, *, *>) : ViewModel() {
    val state: MediatorLiveData<MviViewState> get() = stateLiveData
    private val stateLiveData = MediatorLiveData<MviViewState>()
    val effects: MediatorLiveData<Event> get() = effectLiveData
    private val effectLiveData = MediatorLiveData<Event>()

    init {
        reducer.initScope(viewModelScope)
        stateLiveData.value = MviViewState(reducer.viewState)
        stateLiveData.addSource(reducer.liveStateData, stateLiveData::setValue)
        effectLiveData.addSource(reducer.liveState) {
            // A fatal ErrorAction is rethrown instead of being delivered as an effect.
            if (it is ErrorAction && it.isFatal) throw it.error
            effectLiveData.value = it
        }
    }

    open fun observeLifecycle(lifecycleOwner: LifecycleOwner) = lifecycleOwner.lifecycle.addObserver(reducer)
    open fun dispatch(action: Any) {
        reducer.pushEventWithState(action, stateLiveData.value?.viewState!!)
    }

    open fun restore(bundle: Bundle) = reducer.restoreFromBundle(bundle)
    open fun save(bundle: Bundle) = reducer.saveToBundle(bundle)
}
