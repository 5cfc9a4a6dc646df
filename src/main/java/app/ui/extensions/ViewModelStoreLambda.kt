/*
 * Fetches the store from the supplied owner anew on each invoke, so the owner lookup stays
 * deferred.
 */
package app.ui.extensions

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreLambda(private val function: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return function().viewModelStore
    }
}
