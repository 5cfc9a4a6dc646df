package app.init

/**
 * Progress and outcome of a task; E is the failure reason, null when unknown.
 */
interface TaskListener<E> {
    fun onProgress(progress: Int, max: Int)

    fun onComplete()

    fun onFailure(result: E? = null)
}
