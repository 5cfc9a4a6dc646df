// Stand-in for Firebase Authentication's user (com.google.firebase.auth.FirebaseUser): a local account.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    val email: String?,
    val isAnonymous: Boolean,
    private val signInProvider: String,
) {
    val providerId: String get() = "firebase"

    /**
     * The token is the uid itself, not a Firebase-signed JWT.
     */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        Task.forResult(GetTokenResult(uid, signInProvider))

    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = auth.link(this, credential)

    fun delete(): Task<Void?> = auth.delete(this)
}
