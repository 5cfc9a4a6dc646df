package app.auth2

/**
 * Why loading or saving the account's data failed.
 */
enum class SyncError {
    UPDATE_NEEDED,
    CONNECTION_ERROR,
    NO_NETWORK,
    BAD_BACKUP_FILE,
    NOT_SIGNED_IN,
    INVALID_AUTH_STATE,
    UNKNOWN_ERROR,
}
