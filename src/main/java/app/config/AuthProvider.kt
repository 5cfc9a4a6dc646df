package app.config

/**
 * Enum representing the authentication providers supported by the app.
 */
enum class AuthProvider {
    google,
    email,
    apple,
    anonymous,
    ;

    /**
     * The user-facing display name for the authentication provider.
     */
    val displayName: String?
        get() =
            when (this) {
                google -> "Google"
                email -> "Email"
                apple -> "Apple"
                else -> null
            }

    /**
     * fromProviderId never returns anonymous. Unknown or null provider IDs give null.
     */
    companion object {
        /**
         * Maps a Firebase Auth provider ID to a [AuthProvider].
         *
         * @param providerId The Firebase provider ID (e.g., "google.com", "password", "apple.com")
         * @return The corresponding [AuthProvider], or null if unknown
         */
        fun fromProviderId(providerId: String?): AuthProvider? =
            when (providerId) {
                "google.com" -> google
                "password" -> email
                "apple.com" -> apple
                else -> null
            }
    }
}
