package app.account

import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.flow.StateFlow

/**
 * The account set-up the start screen follows: sign-in state, loading the account's data, sign-out
 * and deletion.
 */
interface AccountManager {
    val state: StateFlow<InitState>
    val displayName: String?

    /** True for an anonymous account or none: there is no account to sign out of. */
    val isAnonymous: Boolean

    fun initialize()

    /** Goes on with the data on this device when the sync service is not reached. */
    fun continueOffline()

    /** Runs the set-up again after the app was told to update. */
    suspend fun checkForUpdate()

    /** The sign-in provider's name, null when unknown. */
    fun signInMethod(): String?

    /** Signs in with the credential of an existing account and merges this device's data into it. */
    fun signInWithCredential(credential: AuthCredential)

    suspend fun refresh()

    suspend fun signOut()

    suspend fun deleteAccount()
}
