package app.sync

/**
 * The account session's state, published by AuthSessionManager in SyncServerState.
 */
enum class ConnectionStatus {
    NOT_INITIALIZED,
    UNAUTHORIZED,
    GET_FIREBASE_TOKEN,
    SIGNING_IN,
    CONNECTED,
    NOT_CONNECTED,
    FAILED_TO_CONNECT,
    SIGNING_OUT,
    FAILED_TO_SIGN_OUT,
    DELETING,
    DELETED,
    FAILED_TO_DELETE,
}
