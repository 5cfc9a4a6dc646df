// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): a task handed out already complete.
package com.google.android.gms.tasks

/**
 * The outcome of a call to an outside service. The stand-ins do their work before handing the task
 * out, so a task is always complete and a listener added to it runs at once, on the caller's thread.
 */
open class Task<TResult> protected constructor(
    private val value: TResult?,
    private val error: Exception?,
) {
    val isComplete: Boolean get() = true

    val isSuccessful: Boolean get() = error == null

    val exception: Exception? get() = error

    /** Throws [IllegalStateException] holding the failure when the task failed. */
    @Suppress("UNCHECKED_CAST")
    val result: TResult
        get() = if (error == null) value as TResult else throw IllegalStateException(error)

    open fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> {
        listener.onComplete(this)
        return this
    }

    @Suppress("UNCHECKED_CAST")
    open fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> {
        if (error == null) listener.onSuccess(value as TResult)
        return this
    }

    open fun addOnFailureListener(listener: OnFailureListener): Task<TResult> {
        if (error != null) listener.onFailure(error)
        return this
    }

    fun <R> continueWith(continuation: Continuation<TResult, R>): Task<R> =
        try {
            forResult(continuation.then(this))
        } catch (e: Exception) {
            forException(e)
        }

    companion object {
        @JvmStatic
        fun <T> forResult(value: T): Task<T> = Task(value, null)

        @JvmStatic
        fun <T> forException(error: Exception): Task<T> = Task(null, error)

        /** Runs [work] now: its value completes the task, an exception thrown by it fails the task. */
        @JvmStatic
        fun <T> run(work: () -> T): Task<T> =
            try {
                forResult(work())
            } catch (e: Exception) {
                forException(e)
            }
    }
}

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

fun interface Continuation<TResult, TContinuationResult> {
    fun then(task: Task<TResult>): TContinuationResult
}
