/*
 * Connects a view to its state holder. bindLifecycle registers the reducer as a lifecycle
 * observer, renders state updates and sends each effect to reactTo.
 */
package mvi

import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import event.observer.EventObserver

interface MviView<E : Any, S : Parcelable> {
    fun renderState(viewState: S)
    val stateHolder: ReducerViewModel
    fun reactTo(event: E)

    fun observeLifecycle(lifecycleOwner: LifecycleOwner) = bindLifecycle(lifecycleOwner)

    @Suppress("UNCHECKED_CAST")
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        stateHolder.observeLifecycle(lifecycleOwner)
        stateHolder.state.observe(lifecycleOwner) {
            // States posted with updateUi false are stored but not rendered.
            if (it.updateUi) {
                renderState(it.viewState as S)
            }
        }
        stateHolder.effects.observe(lifecycleOwner, EventObserver { effect -> reactTo(effect as E) })
    }
}
