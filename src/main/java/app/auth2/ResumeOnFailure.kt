/*
 * Task failure listener that resumes a suspended Boolean continuation with false and does not pass
 * the exception on.
 */
package app.auth2

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeOnFailure(private val continuation: Continuation<Boolean>) : OnFailureListener {
    override fun onFailure(it: Exception) {
        continuation.resume(false)
    }
}
