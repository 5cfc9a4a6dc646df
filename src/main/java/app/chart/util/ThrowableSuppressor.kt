/*
 * Attaches one throwable to another as suppressed through an addSuppressed method looked up by
 * reflection, and does nothing when that method is absent. A shared anonymous instance gives the
 * default behaviour, and subclasses may override either method.
 */
package app.chart.util

import java.lang.reflect.Method

import random.Random2
import random.StoredRandom

internal abstract class ThrowableSuppressor {
    open fun suppress(cause: Throwable, exception: Throwable) {
        SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Returns a new StoredRandom on each call.
     */
    open fun newHandler(): Random2 = StoredRandom()

    // Resolved reflectively; each is null when Throwable does not expose the method.
    private object SuppressMethods {
        private val methods = Throwable::class.java.methods

        // Matches on the name and one Throwable parameter, and is looked up once, the first time
        // SuppressMethods is used.
        val addSuppressedMethod: Method? = methods.find { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }

        val getSuppressedMethod: Method? = methods.find { it.name == "getSuppressed" }
    }

    companion object {
        val instance: ThrowableSuppressor = object : ThrowableSuppressor() {}
    }
}
