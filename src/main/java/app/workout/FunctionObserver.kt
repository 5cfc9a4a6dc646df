/*
 * Adapts a one-argument function to a LiveData Observer that forwards each change to it; equality
 * and hash code use the wrapped function, so two wrappers of one function match.
 */
package app.workout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean =
        (other is Observer<*>) && (other is FunctionAdapter) &&
            function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
