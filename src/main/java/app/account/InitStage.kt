package app.account

/**
 * Where the account set-up stands, published in InitState.
 */
enum class InitStage {
    INITIAL,
    BUSY,
    READY,
    NOT_CONNECTED,
    LOCAL,
    UNAUTHORIZED,
    FAILED,
    DELETED,
    DELETE_FAILED,
}
