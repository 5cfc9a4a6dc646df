package app.auth2

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.flow.StateFlow

/**
 * The signed-in session and its state.
 */
interface AuthSession {
    val state: StateFlow<SyncServerState>

    /** True when no user is signed in. */
    val isAnonymous: Boolean
    val displayName: String?
    val uid: String?

    /** Publishes UNAUTHORIZED without a stored user, else NOT_CONNECTED. */
    fun initialize()

    fun signInWithCredential(authCredential: AuthCredential): Task<*>

    suspend fun signOut()

    suspend fun deleteAccount()
}
