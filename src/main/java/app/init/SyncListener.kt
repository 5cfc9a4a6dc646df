package app.init

/**
 * Progress of a long task, as progress out of max.
 */
interface SyncListener {
    fun onProgress(progress: Int, max: Int)
}
