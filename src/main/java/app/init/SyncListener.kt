package app.init

/**
 * Progress of a long copy or merge: [current] of [total] items done.
 */
interface SyncListener {
    fun onProgress(total: Int, current: Int)
}
