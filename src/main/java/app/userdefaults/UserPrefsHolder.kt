package app.userdefaults

/**
 * Developer switches for the running process, all off by default: test mode (no premium access,
 * no timed sound unlock) and a one-off forced showing of the changelog.
 */
class UserPrefsHolder {
    private var testMode = false

    fun isTestModeEnabled(): Boolean = testMode

    companion object {
        val instance = UserPrefsHolder()

        var forceShowChangelog = false

        fun isEnabled(): Boolean = instance.isTestModeEnabled()
    }
}
