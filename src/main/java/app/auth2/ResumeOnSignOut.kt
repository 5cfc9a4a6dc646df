/*
 * Callback adapter that resumes a suspended Boolean continuation with true whenever the sign-out
 * callback runs.
 */
package app.auth2

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeOnSignOut(private val continuation: Continuation<Boolean>) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        continuation.resume(true)
    }
}
