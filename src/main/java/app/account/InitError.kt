package app.account

/**
 * Why the account set-up failed, published with InitStage.FAILED.
 */
enum class InitError {
    UNKNOWN,
    CONNECTION_ERROR,
    UPDATE_NEEDED,
    SYNC_ERROR,
    FAILED_TO_MERGE,
    FAILED_TO_SIGN_OUT,
    FAILED_TO_DELETE,
    SIGN_IN_ERROR_WHEN_LINKING,
}
