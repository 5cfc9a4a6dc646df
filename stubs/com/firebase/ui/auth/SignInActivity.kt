// Stand-in for FirebaseUI Auth's sign-in screens: signs a local user in (no Google, Apple or email server) and returns RESULT_OK.
package com.firebase.ui.auth

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException

/**
 * Shows an email field and one button per provider the app asked for: the app's own picker layout
 * when it gave one (its provider buttons are wired by id), otherwise plain buttons. Pressing a
 * provider signs in the account of the typed email with that provider, or an anonymous user.
 * Back leaves with RESULT_CANCELED and no response.
 */
class SignInActivity : AppCompatActivity() {

    private lateinit var emailField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = intent.getIntExtra(EXTRA_THEME, 0)
        if (theme != 0) setTheme(theme)
        super.onCreate(savedInstanceState)

        val providers = intent.getStringArrayExtra(EXTRA_PROVIDERS)?.toList() ?: listOf(AuthUI.EMAIL_PROVIDER)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        emailField = EditText(this).apply {
            id = View.generateViewId()
            hint = "Email"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // The field starts filled in and no password is ever asked for, unlike FirebaseUI's
            // email flow, which asks for one.
            setText(DEFAULT_EMAIL)
        }
        content.addView(emailField)

        val layout = pickerLayout()
        val picker = layout?.takeIf { it.mainLayout != 0 }?.let { layoutInflater.inflate(it.mainLayout, content, false) }
        if (picker != null) content.addView(picker)
        for (provider in providers) {
            val button = layout?.providersButton?.get(provider)?.let { picker?.findViewById<View>(it) }
                ?: Button(this).apply {
                    text = LABELS[provider] ?: provider
                    content.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            button.visibility = View.VISIBLE
            button.setOnClickListener { signIn(provider) }
        }
        // Buttons of the picker layout for providers that were not asked for stay hidden.
        layout?.providersButton?.forEach { (provider, id) ->
            if (provider !in providers) picker?.findViewById<View>(id)?.visibility = View.GONE
        }
        // The terms and privacy policy URLs passed in the intent are never shown, unlike
        // FirebaseUI, which links them on its sign-in screen.
        setContentView(ScrollView(this).apply { addView(content) })
    }

    private fun pickerLayout(): AuthMethodPickerLayout? =
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_LAYOUT, AuthMethodPickerLayout::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_LAYOUT)
        }

    private fun signIn(provider: String) {
        val auth = FirebaseAuth.getInstance()
        if (provider == AuthUI.ANONYMOUS_PROVIDER) {
            auth.signInAnonymously()
            finishWith(Activity.RESULT_OK, IdpResponse.success(provider, null))
            return
        }
        val email = emailField.text.toString().trim()
        if (email.isEmpty() || !email.contains('@')) {
            emailField.error = "Enter an email address"
            return
        }
        // Every provider, Google and Apple included, signs in by the typed email alone, unlike
        // FirebaseUI, which hands off to that provider's own sign-in.
        val credential = AuthCredential(provider, email)
        val current = auth.currentUser
        val task = if (intent.getBooleanExtra(EXTRA_UPGRADE_ANONYMOUS, false) && current != null && current.isAnonymous) {
            current.linkWithCredential(credential)
        } else {
            auth.signInWithCredential(credential)
        }
        val error = task.exception
        when {
            error == null -> finishWith(Activity.RESULT_OK, IdpResponse.success(provider, email))
            error is FirebaseAuthUserCollisionException -> finishWith(
                Activity.RESULT_CANCELED,
                IdpResponse.failure(FirebaseUiException(ErrorCodes.ANONYMOUS_UPGRADE_MERGE_CONFLICT, error.message), provider, email)
            )
            else -> finishWith(
                Activity.RESULT_CANCELED,
                IdpResponse.failure(FirebaseUiException(ErrorCodes.UNKNOWN_ERROR, error.message), provider, email)
            )
        }
    }

    private fun finishWith(resultCode: Int, response: IdpResponse) {
        setResult(resultCode, response.toIntent())
        finish()
    }

    companion object {
        internal const val EXTRA_PROVIDERS = "standin.signin.providers"
        internal const val EXTRA_LAYOUT = "standin.signin.layout"
        internal const val EXTRA_THEME = "standin.signin.theme"
        internal const val EXTRA_UPGRADE_ANONYMOUS = "standin.signin.upgrade_anonymous"
        internal const val EXTRA_TOS_URL = "standin.signin.tos_url"
        internal const val EXTRA_PRIVACY_URL = "standin.signin.privacy_url"

        const val DEFAULT_EMAIL = "user@example.com"

        private val LABELS = mapOf(
            AuthUI.GOOGLE_PROVIDER to "Sign in with Google",
            AuthUI.EMAIL_PROVIDER to "Sign in with email",
            AuthUI.APPLE_PROVIDER to "Sign in with Apple",
            AuthUI.ANONYMOUS_PROVIDER to "Continue without an account",
        )
    }
}
