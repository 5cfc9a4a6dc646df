/*
 * Wraps a Kotlin function as a task OnSuccessListener, passing each result through.
 */
package app.auth2

import com.google.android.gms.tasks.OnSuccessListener

internal class CallbackSuccessListener<T>(private val function: (T) -> Unit) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        this.function(result)
    }
}
