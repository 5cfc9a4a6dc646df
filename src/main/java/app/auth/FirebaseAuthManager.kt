/*
 * Wraps Firebase Auth and FirebaseUI behind the app's auth handler. The user properties query
 * FirebaseAuth on every read and cache nothing. Sign-out goes through AuthUI and reports the
 * result to a callback once the task finishes. Account deletion is passed to the cloud functions,
 * and credential sign-in goes straight to FirebaseAuth. The companion builds two FirebaseUI
 * intents that share the provider list and the terms and privacy URL: a create-account flow
 * without the anonymous option, and a sign-in flow that offers it.
 */
package app.auth

import android.content.Context
import android.content.Intent
import app.account.CloudFunctions
import app.di2.ComponentProviders
import analytics.AnalyticsEvent
import com.firebase.ui.auth.AuthMethodPickerLayout
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import java.util.ArrayList
import sp.repcount.R
import timber.log.Timber

open class FirebaseAuthManager(
    open val context: Context,
    open val cloudFunctions: CloudFunctions
) : FirebaseAuthHandler {

    /**
     * Each read builds a new FirebaseAuthUser around the live Firebase user, and gives null when
     * nobody is signed in.
     */
    override val currentUser: AuthUser? get() = FirebaseAuth.getInstance().currentUser?.let {
        FirebaseAuthUser(it)
    }

    /**
     * True when there is no current user; with a user, it is that user's isAnonymous, so it is not always
     * the opposite of isSignedIn.
     */
    override val isSignedOut: Boolean
        get() = FirebaseAuth.getInstance().currentUser?.isAnonymous ?: true

    /**
     * An anonymous user counts as signed in here, so isSignedIn and isSignedOut can both be true
     * for a guest.
     */
    override val isSignedIn: Boolean
        get() = FirebaseAuth.getInstance().currentUser != null

    /**
     * The deletion runs through the cloud function, and this method only hands back its task, so
     * callers must watch it for completion or failure.
     */
    override fun deleteAccount(): Task<*> {
        val future : Task<Void?>
                = cloudFunctions.deleteAccount()
        return future
    }

    /**
     * The callback runs after the AuthUI task completes, not before this method returns, and it
     * gets true only if sign-out succeeded.
     */
    override fun signOut(callback: (Boolean) -> Unit) {
        AuthUI.getInstance().signOut(context)
            .addOnCompleteListener { task ->
                onSignOutComplete(
                    callback,
                    task
                )
            }
    }

    /**
     * Failures are reported through the returned task rather than thrown.
     */
    override fun signInWithCredential2(credential: AuthCredential) : Task<*> {
        return FirebaseAuth.getInstance().signInWithCredential(credential)
    }

    companion object {
        private const val PRIVACY_URL = "https://www.liftlog.example/privacy"

        private fun onSignOutComplete(
            callback: (Boolean) -> Unit,
            task: Task<Void?>
        ) {
            task.exception?.let {
                // Logging is skipped when no Timber tree is planted, but the callback below still
                // runs whether or not there was an exception.
                if (Timber.treeCount != 0) {
                    Timber.e(it, "Sign out failed")
                }
            }
            callback.invoke(task.isSuccessful)
        }

        /**
         * The ShowLoginScreenEvent is tracked every time the intent is built, whether or not it is
         * ever launched. Anonymous auto-upgrade asks FirebaseUI to link a current anonymous user
         * to the new account rather than replace it.
         */
        fun createSignUpIntent(): Intent {
            val provider = ComponentProviders.globalComponentProvider
            val analytics = provider().analyticsTracker
            analytics.trackEvent(AnalyticsEvent.ShowLoginScreenEvent(false))
            return AuthUI.getInstance().createSignInIntentBuilder()
                .setAuthMethodPickerLayout(
                    AuthMethodPickerLayout.Builder(
                        R.layout.auth_picker_layout_create_account2
                    ).setEmailButtonId(R.id.email_button).setGoogleButtonId(R.id.google_button)
                        .setAppleButtonId(R.id.apple_button).setTosAndPrivacyPolicyId(R.id.terms_and_conditions).build()
                )
                .enableAnonymousUsersAutoUpgrade()
                .setTheme(R.style.LoginTheme)
                .setAvailableProviders(buildProviders(false))
                .setTosAndPrivacyPolicyUrls(PRIVACY_URL, PRIVACY_URL)
                .setIsSmartLockEnabled(false)
                .build()
        }


        /**
         * Providers come in the order Google, Email, Apple, and Anonymous is appended last only
         * when asked. The sign-up intent passes false and the sign-in intent passes true.
         */
        private fun buildProviders(includeAnonymous: Boolean): List<AuthUI.IdpConfig> {
            val providers: MutableList<AuthUI.IdpConfig> = ArrayList<AuthUI.IdpConfig>()
            providers.addAll(
                listOf<AuthUI.IdpConfig>(
                    AuthUI.IdpConfig.GoogleBuilder().build(),
                    AuthUI.IdpConfig.EmailBuilder().build(),
                    AuthUI.IdpConfig.AppleBuilder().build()
                )
            )
            if (includeAnonymous) {
                providers.add(AuthUI.IdpConfig.AnonymousBuilder().build())
            }
            return providers
        }

        /**
         * Unlike createSignUpIntent, this tracks no analytics event and does not auto-upgrade
         * anonymous users.
         */
        fun createSignInIntent(): Intent {
            return AuthUI.getInstance().createSignInIntentBuilder()
                .setAuthMethodPickerLayout(buildPickerConfig())
                .setAvailableProviders(buildProviders(true))
                .setTosAndPrivacyPolicyUrls(PRIVACY_URL, PRIVACY_URL)
                .setTheme(R.style.LoginTheme)
                .setIsSmartLockEnabled(false)
                .build()
        }

        /**
         * This layout must also contain anonymous_button, because buildProviders(true) adds the
         * anonymous provider that FirebaseUI maps to it.
         */
        private fun buildPickerConfig(): AuthMethodPickerLayout {
            return AuthMethodPickerLayout.Builder(
                R.layout.auth_picker_layout_width_anonymous2
            )
                .setEmailButtonId(R.id.email_button)
                .setAppleButtonId(R.id.apple_button)
                .setGoogleButtonId(R.id.google_button)
                .setAnonymousButtonId(R.id.anonymous_button)
                .setTosAndPrivacyPolicyId(R.id.terms_and_conditions)
                .build()
        }
    }


}
