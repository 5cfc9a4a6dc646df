/*
 * Callback adapter that resumes a Boolean continuation with true, whatever value the success
 * callback passes.
 */
package app.auth2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeOnSuccess(private val continuation: Continuation<Boolean>) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        continuation.resume(true)
    }

}
