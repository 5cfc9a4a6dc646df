package app.auth2

import com.google.firebase.functions.y_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeOnSuccess(private val continuation: Continuation<Boolean>) : (y_2) -> Unit {
    /**
     * The task result is ignored, so any success resumes with true.
     */
    override fun invoke(it: y_2) {
        continuation.resume(true)
    }

}
