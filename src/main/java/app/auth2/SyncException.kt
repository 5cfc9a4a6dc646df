package app.auth2

/**
 * A failed load or save of the account's data; error is null when the reason is unknown.
 */
class SyncException(val error: SyncError?) : Exception("Sync failed: $error")
