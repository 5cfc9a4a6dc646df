package analytics

/**
 * Reported by its name in the login_status user property.
 */
enum class LoginStatus {
    ANONYMOUS,
    SIGNEDIN,
}
