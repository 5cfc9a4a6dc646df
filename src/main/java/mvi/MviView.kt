package mvi

import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import event.observer.EventObserver

interface MviView {
    fun renderState(viewState: Parcelable)
    val stateHolder: ReducerViewModel
    fun reactTo(event: Any)

    /**
     * Observers are tied to lifecycleOwner and are removed when it is destroyed.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        stateHolder.observeLifecycle(lifecycleOwner)
        stateHolder.state.observe(lifecycleOwner) {
            // States posted with updateUi false are skipped here.
            if (it.updateUi) {
                renderState(it.viewState)
            }
        }
        stateHolder.effects.observe(lifecycleOwner, EventObserver { effect -> reactTo(effect) })
    }
}
