/*
 * Adapts a plain function into a LiveData Observer that passes each new value straight to the
 * function.
 */
package sp.repcount.activities.workout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality and hashCode follow the wrapped function, so two wrappers around the same function
     * instance count as the same observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate(): Function<*> = function
}
