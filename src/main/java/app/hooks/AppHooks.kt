package app.hooks

/**
 * Work other parts of the app register to run at points of the account flow.
 */
class AppHooks private constructor() {
    /** Runs before the account session is cleared on refresh; null when none is registered. */
    @Volatile
    var sessionCleanup: Runnable? = null

    companion object {
        private val instance = AppHooks()

        @JvmStatic
        fun getInstance(): AppHooks = instance
    }
}
