package app.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential

/**
 * Sign-in state and account calls of the auth service.
 */
interface FirebaseAuthHandler {
    /** Null when no user is signed in. */
    val currentUser: AuthUser?
    val isSignedOut: Boolean
    val isSignedIn: Boolean

    fun deleteAccount(): Task<*>

    /** callback gets true when the sign-out succeeded. */
    fun signOut(callback: (Boolean) -> Unit)

    fun signInWithCredential2(credential: AuthCredential): Task<*>
}
