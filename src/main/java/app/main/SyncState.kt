package app.main

/**
 * What the sync of the account's data is doing; IDLE when no sync runs.
 */
enum class SyncState {
    IDLE,
    DETECTING_CHANGES,
    UPLOADING,
    SYNCING,
}
