package app.sync2

/**
 * How the local data stands against the account's remote copy.
 */
enum class SyncState {
    BAD_SERVER_FILE_DETECTED,
    NOT_NEEDED,
    LOCAL_CHANGES_DETECTED,
    REMOTE_CHANGES_DETECTED,
    NO_REMOTE_DATA,
    INCOMPATIBLE,
    AUTHORIZATION_ERROR,
    TIME_OUT,
    UNKNOWN,
}
