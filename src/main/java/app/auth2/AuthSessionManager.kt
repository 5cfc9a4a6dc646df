/*
 * Tracks the signed-in user's sync status as a StateFlow and runs sign-out and account deletion
 * through the Firebase auth handler. Firebase calls that report back through callbacks become
 * suspending steps via suspendCoroutine and the small Resume adapters. Sign-out and deletion each
 * publish a transitional status first, then share performSignOut, which publishes the success or
 * failure state it is given. initialize sets the starting status from whichever user is already
 * signed in.
 */
package app.auth2

import analytics.AnalyticsTracker
import analytics.LoginStatus
import analytics.UserProperty
import app.auth.AuthUser
import app.auth.FirebaseAuthHandler
import app.config.AuthProvider
import app.logging.Logger
import app.sync.ConnectionStatus
import app.sync.SyncUserService
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthCredential
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.suspendCoroutine

open class AuthSessionManager(
    open val analytics: AnalyticsTracker,
    open val firebaseAuthHandler: FirebaseAuthHandler,
    open val syncUserService: SyncUserService,
) : AuthSession {

    /**
     * Only this class writes the status; collectors get a read-only view through state. Every
     * status built here leaves the configuration null.
     */
    private val mutableState = MutableStateFlow(SyncServerState(ConnectionStatus.NOT_INITIALIZED))
    override val state: StateFlow<SyncServerState> = mutableState

    /**
     * With no current user this reports true, so a signed-out session counts as anonymous.
     */
    override val isAnonymous: Boolean
        get() = firebaseAuthHandler.currentUser?.isAnonymous ?: true

    override val displayName: String?
        get() = firebaseAuthHandler.currentUser?.displayName

    override val uid: String?
        get() = firebaseAuthHandler.currentUser?.uid

    override suspend fun deleteAccount() {
        mutableState.value = SyncServerState(ConnectionStatus.DELETING)
        // The success listener resumes with true and the failure listener with false, but the
        // result is not read, so sign-out runs next either way.
        deleteUser()
        performSignOut(
            successState = SyncServerState(ConnectionStatus.DELETED),
            failureState = SyncServerState(ConnectionStatus.FAILED_TO_DELETE)
        )
    }

    private suspend fun deleteUser() {
        // Suspends until one of the two task listeners resumes the continuation.
        suspendCoroutine { continuation ->
            val deleteUserTask = firebaseAuthHandler.deleteAccount()
            deleteUserTask
                .addOnSuccessListener(CallbackSuccessListener(ResumeOnSuccess(continuation)))
                .addOnFailureListener(ResumeOnFailure(continuation))
        }
    }

    open suspend fun performSignOut(
        successState: SyncServerState,
        failureState: SyncServerState
    ) {
        // Steps run in order: sync service sign-out, Firebase sign-out, clearing the analytics
        // user id, then the success state. An exception from any step skips the rest and publishes
        // failureState instead.
        try {
            syncUserService.signOut()
            revokeSession()
            analytics.identifyUser(null)
            mutableState.value = successState
        } catch (e: Exception) {
            Logger.appLogger.warn("Failed to sign out from Firebase")
            mutableState.value = failureState
        }
    }

    private suspend fun revokeSession() {
        // Suspends until the handler invokes the ResumeOnSignOut callback.
        suspendCoroutine { continuation ->
            firebaseAuthHandler.signOut(ResumeOnSignOut(continuation))
        }
    }

    override fun signInWithCredential(authCredential: AuthCredential): Task<*> {
        return firebaseAuthHandler.signInWithCredential2(authCredential)
    }

    override suspend fun signOut() {
        mutableState.value = SyncServerState(ConnectionStatus.SIGNING_OUT)
        performSignOut(
            successState = SyncServerState(ConnectionStatus.UNAUTHORIZED),
            failureState = SyncServerState(ConnectionStatus.FAILED_TO_SIGN_OUT)
        )
    }

    override fun initialize() {
        val user = firebaseAuthHandler.currentUser
        // No stored user means UNAUTHORIZED. An existing user gets NOT_CONNECTED after its
        // analytics properties are sent.
        if (user == null) {
            mutableState.value = SyncServerState(ConnectionStatus.UNAUTHORIZED)
        } else {
            syncUserInfo(user)
            mutableState.value = SyncServerState(ConnectionStatus.NOT_CONNECTED)
        }
    }

    private fun syncUserInfo(user: AuthUser) {
        val loginStatus = if (user.isAnonymous) {
            LoginStatus.ANONYMOUS
        } else {
            LoginStatus.SIGNEDIN
        }
        this.analytics.setUserProperty(
            UserProperty.LoginStatusProperty(loginStatus)
        )
        // Passing false uses the cached ID token instead of forcing a refresh. The provider
        // property is set later, and only if the token call succeeds.
        user.getFirebaseUser().getIdToken(false)
            .addOnFailureListener {
                Logger.appLogger.error("Failed to get id token")
            }
            .addOnSuccessListener {
                // An unknown provider id gives null, so the property is set with a null display
                // name.
                val provider = AuthProvider.fromProviderId(it.signInProvider)
                this.analytics.setUserProperty(
                    UserProperty.LoginProviderProperty(provider?.displayName)
                )
            }
    }
}
