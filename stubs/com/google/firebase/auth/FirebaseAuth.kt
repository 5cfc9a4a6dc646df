// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth): signs local users in on this device; no server.
package com.google.firebase.auth

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The signed-in user is kept in the app's private preferences, so it stays signed in across
 * restarts. Each email signs in to one account (one uid) until that account is deleted; an
 * anonymous user gets a new uid each time.
 */
class FirebaseAuth private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("firebase_auth_standin", Context.MODE_PRIVATE)
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** Null until a user signs in. */
    val currentUser: FirebaseUser?
        @Synchronized get() {
            val uid = prefs.getString(KEY_UID, null) ?: return null
            return FirebaseUser(
                this,
                uid,
                prefs.getString(KEY_EMAIL, null),
                prefs.getBoolean(KEY_ANONYMOUS, false),
                prefs.getString(KEY_PROVIDER, ANONYMOUS)!!,
            )
        }

    /** The listener is called at once with the present state, and again on each sign-in and sign-out. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    /** Signs in to the account of the credential's email, making the account on first use. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = Task.run {
        val email = credential.email
        val user = synchronized(this) {
            val uid = prefs.getString(accountKey(email), null) ?: UUID.randomUUID().toString()
            prefs.edit().putString(accountKey(email), uid).apply()
            store(uid, email, false, credential.provider)
        }
        notifyListeners()
        AuthResult(user)
    }

    fun signInAnonymously(): Task<AuthResult> = Task.run {
        val user = synchronized(this) { store(UUID.randomUUID().toString(), null, true, ANONYMOUS) }
        notifyListeners()
        AuthResult(user)
    }

    fun signOut() {
        synchronized(this) {
            prefs.edit().remove(KEY_UID).remove(KEY_EMAIL).remove(KEY_ANONYMOUS).remove(KEY_PROVIDER).apply()
        }
        notifyListeners()
    }

    /** Turns the anonymous [user] into the credential's account, keeping its uid. */
    internal fun link(user: FirebaseUser, credential: AuthCredential): Task<AuthResult> = Task.run {
        val linked = synchronized(this) {
            if (prefs.contains(accountKey(credential.email))) {
                throw FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.")
            }
            prefs.edit().putString(accountKey(credential.email), user.uid).apply()
            store(user.uid, credential.email, false, credential.provider)
        }
        notifyListeners()
        AuthResult(linked)
    }

    /** Removes the account of [user]; when it is the signed-in user, it is signed out. */
    internal fun delete(user: FirebaseUser): Task<Void?> = Task.run {
        val signedOut = synchronized(this) {
            val edit = prefs.edit()
            user.email?.let { edit.remove(accountKey(it)) }
            val current = prefs.getString(KEY_UID, null) == user.uid
            if (current) edit.remove(KEY_UID).remove(KEY_EMAIL).remove(KEY_ANONYMOUS).remove(KEY_PROVIDER)
            edit.apply()
            current
        }
        if (signedOut) notifyListeners()
        null
    }

    private fun store(uid: String, email: String?, anonymous: Boolean, provider: String): FirebaseUser {
        prefs.edit()
            .putString(KEY_UID, uid)
            .putString(KEY_EMAIL, email)
            .putBoolean(KEY_ANONYMOUS, anonymous)
            .putString(KEY_PROVIDER, provider)
            .apply()
        return FirebaseUser(this, uid, email, anonymous, provider)
    }

    private fun notifyListeners() {
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    private fun accountKey(email: String?) = "account:" + (email ?: "").lowercase()

    companion object {
        internal const val ANONYMOUS = "anonymous"
        private const val KEY_UID = "uid"
        private const val KEY_EMAIL = "email"
        private const val KEY_ANONYMOUS = "anonymous"
        private const val KEY_PROVIDER = "provider"

        @JvmStatic
        fun getInstance(): FirebaseAuth =
            FirebaseApp.getInstance().service(FirebaseAuth::class.java) { FirebaseAuth(it) }
    }
}
