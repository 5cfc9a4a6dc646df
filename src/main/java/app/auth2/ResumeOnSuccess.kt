package app.auth2

import com.google.firebase.functions.HttpsCallableResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeOnSuccess(private val continuation: Continuation<Boolean>) : (HttpsCallableResult?) -> Unit {
    /**
     * The task result is ignored, so any success resumes with true.
     */
    override fun invoke(it: HttpsCallableResult?) {
        continuation.resume(true)
    }

}
