// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.AuthUI): builds the intent of the local sign-in screen and signs out.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth

class AuthUI private constructor() {

    fun createSignInIntentBuilder(): SignInIntentBuilder = SignInIntentBuilder()

    fun signOut(context: Context): Task<Void?> = Task.run {
        FirebaseAuth.getInstance().signOut()
        null
    }

    /** A way to sign in, shown as a button on the sign-in screen. */
    class IdpConfig private constructor(val providerId: String) {
        class GoogleBuilder { fun build() = IdpConfig(GOOGLE_PROVIDER) }
        class EmailBuilder { fun build() = IdpConfig(EMAIL_PROVIDER) }
        class AppleBuilder { fun build() = IdpConfig(APPLE_PROVIDER) }
        class AnonymousBuilder { fun build() = IdpConfig(ANONYMOUS_PROVIDER) }
    }

    class SignInIntentBuilder internal constructor() {
        private var providers: List<IdpConfig> = listOf(IdpConfig.EmailBuilder().build())
        private var pickerLayout: AuthMethodPickerLayout? = null
        private var theme = 0
        private var upgradeAnonymous = false
        private var tosUrl: String? = null
        private var privacyPolicyUrl: String? = null

        fun setAvailableProviders(idpConfigs: List<IdpConfig>) = apply { providers = idpConfigs.toList() }

        fun setAuthMethodPickerLayout(layout: AuthMethodPickerLayout) = apply { pickerLayout = layout }

        fun setTheme(theme: Int) = apply { this.theme = theme }

        /** An anonymous user who signs in keeps its uid and data; an account already in use gives a merge conflict. */
        fun enableAnonymousUsersAutoUpgrade() = apply { upgradeAnonymous = true }

        fun setTosAndPrivacyPolicyUrls(tosUrl: String, privacyPolicyUrl: String) = apply {
            this.tosUrl = tosUrl
            this.privacyPolicyUrl = privacyPolicyUrl
        }

        /** No saved credentials exist here, so this changes nothing. */
        fun setIsSmartLockEnabled(enabled: Boolean) = this

        fun build(): Intent =
            Intent(FirebaseApp.getInstance().applicationContext, SignInActivity::class.java)
                .putExtra(SignInActivity.EXTRA_PROVIDERS, providers.map { it.providerId }.toTypedArray())
                .putExtra(SignInActivity.EXTRA_LAYOUT, pickerLayout)
                .putExtra(SignInActivity.EXTRA_THEME, theme)
                .putExtra(SignInActivity.EXTRA_UPGRADE_ANONYMOUS, upgradeAnonymous)
                .putExtra(SignInActivity.EXTRA_TOS_URL, tosUrl)
                .putExtra(SignInActivity.EXTRA_PRIVACY_URL, privacyPolicyUrl)
    }

    companion object {
        const val GOOGLE_PROVIDER = "google.com"
        const val EMAIL_PROVIDER = "password"
        const val APPLE_PROVIDER = "apple.com"
        const val ANONYMOUS_PROVIDER = "anonymous"

        @JvmStatic
        fun getInstance(): AuthUI = AuthUI()
    }
}
