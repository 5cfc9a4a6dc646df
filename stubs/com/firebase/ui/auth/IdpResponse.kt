// Stand-in for FirebaseUI Auth's sign-in result (com.firebase.ui.auth.IdpResponse), read from the sign-in screen's result intent.
package com.firebase.ui.auth

import android.content.Intent
import com.google.firebase.auth.AuthCredential

/**
 * Holds only the provider, email, error and merge credential. FirebaseUI's class also gives the
 * idp token, the user and whether the user is new. On a merge conflict this stub rebuilds the
 * credential from the provider and email rather than holding the provider's token.
 */
class IdpResponse private constructor(
    val providerType: String?,
    val email: String?,
    val error: FirebaseUiException?,
    val credentialForLinking: AuthCredential?,
) {
    val isSuccessful: Boolean get() = error == null

    internal fun toIntent(): Intent = Intent()
        .putExtra(EXTRA_PROVIDER, providerType)
        .putExtra(EXTRA_EMAIL, email)
        .putExtra(EXTRA_ERROR_CODE, error?.errorCode ?: NO_ERROR)
        .putExtra(EXTRA_ERROR_MESSAGE, error?.message)

    companion object {
        private const val EXTRA_PROVIDER = "standin.idp.provider"
        private const val EXTRA_EMAIL = "standin.idp.email"
        private const val EXTRA_ERROR_CODE = "standin.idp.error_code"
        private const val EXTRA_ERROR_MESSAGE = "standin.idp.error_message"
        private const val NO_ERROR = -1

        internal fun success(provider: String, email: String?) = IdpResponse(provider, email, null, null)

        internal fun failure(error: FirebaseUiException, provider: String?, email: String?) =
            IdpResponse(provider, email, error, null)

        /** Null when the screen was left without a sign-in (back pressed). */
        @JvmStatic
        fun fromResultIntent(resultIntent: Intent?): IdpResponse? {
            if (resultIntent == null || !resultIntent.hasExtra(EXTRA_ERROR_CODE)) return null
            val provider = resultIntent.getStringExtra(EXTRA_PROVIDER)
            val email = resultIntent.getStringExtra(EXTRA_EMAIL)
            val code = resultIntent.getIntExtra(EXTRA_ERROR_CODE, NO_ERROR)
            if (code == NO_ERROR) return IdpResponse(provider, email, null, null)
            // A merge conflict hands back the credential of the account already in use.
            val linking = if (code == ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT && provider != null && email != null) {
                AuthCredential(provider, email)
            } else {
                null
            }
            return IdpResponse(provider, email, FirebaseUiException(code, resultIntent.getStringExtra(EXTRA_ERROR_MESSAGE)), linking)
        }
    }
}
