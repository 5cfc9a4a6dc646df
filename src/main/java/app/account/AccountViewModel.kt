/*
 * Tracks the account's sign-in and data set-up and publishes the result as one InitState stream,
 * the only state exposed to observers. A collector started at construction maps each session
 * ConnectionStatus to a stage and, on CONNECTED, calls initialize. initialize then chooses between
 * local data, seeded default data and a download of the user's remote data. Sign-out, deletion and
 * credential sign-in run their own sync steps and report progress as BUSY stages with
 * ProgressData. Each step ends in READY or FAILED with an InitError. All writes go to the single
 * mutableState, so the latest write is what observers see.
 */
package app.account

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.auth2.AuthSession
import app.auth2.CloudSyncService
import app.auth2.SyncError
import app.auth2.SyncException
import app.auth2.SyncServerState
import app.config.AppAgeHelper
import app.config.AuthProvider
import app.config.ProgressData
import app.config.RemoteConfig
import app.exercise.categories.WorkoutQueries
import app.hooks.AppHooks
import app.init.TaskListener
import app.logging.Logger
import app.realm.facade.RealmUtils2
import app.sync.ConnectionStatus
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.tasks.await
import sp.repcount.R

/**
 * Combines an AuthSession for sign-in status with a CloudSyncService for local and remote data.
 * Background steps and the status collector run in applicationScope, so they live as long as that
 * scope does.
 */
class AccountViewModel(
    private val serverConnectionService: AuthSession,
    private val dataInitializationService: CloudSyncService,
    private val workoutQueries: WorkoutQueries,
    private val remoteConfig: RemoteConfig,
    private val analytics: AnalyticsTracker,
    private val context: Context,
    private val applicationScope: CoroutineScope
) : AccountManager {

    /**
     * Starts at INITIAL; each step replaces the whole InitState rather than changing fields of it.
     */
    private val mutableState = MutableStateFlow(InitState(InitStage.INITIAL))
    override val state: StateFlow<InitState> = mutableState

    private val events = MutableLiveData<Any>()

    init {
        // collectLatest cancels a previous block only at suspension points, and
        // handleConnectionState does not suspend, so each status it receives is handled fully.
        // Because StateFlow conflates values, rapid changes can skip intermediate statuses.
        applicationScope.launch {
            serverConnectionService.state.collectLatest {
                handleConnectionState(it)
            }
        }
    }

    override val displayName: String?
        get() = serverConnectionService.displayName

    override val isAnonymous: Boolean
        get() = serverConnectionService.isAnonymous

    override suspend fun deleteAccount() {
        Logger.info("Deleting account")
        // With no user id the call returns without changing the stage.
        val userId = getUserId() ?: return
        val status = serverConnectionService.state.value.connectionStatus
        // Deletion only proceeds from CONNECTED or NOT_CONNECTED; any other status throws before
        // the deletion event is tracked.
        if (status != ConnectionStatus.CONNECTED
            && status != ConnectionStatus.NOT_CONNECTED) throw IllegalStateException()
        // The active-workout count is read from the local realm before replaceWithRemote runs
        // below.
        logAccountDeletion()

        mutableState.value = InitState(InitStage.BUSY, ProgressData(0, 0, context.getString(R.string.common__please_wait)))
        // This call is outside the try, so an exception from it propagates to the caller instead
        // of setting DELETE_FAILED.
        dataInitializationService.replaceWithRemote(userId, null)
        try {
            serverConnectionService.deleteAccount()
        } catch (e: Exception) {
            // Success sets nothing here. The stage stays BUSY until a later write, such as
            // handleConnectionState mapping DELETED.
            mutableState.value = InitState(InitStage.DELETE_FAILED)
        }
    }

    override suspend fun signOut() {
        analytics.trackEvent(AnalyticsEvent.SignOutEvent())

        val userId = getUserId()
        if (userId == null) {
            setUnauthorized()
            return
        }
        // With no local data there is nothing to upload, so the session signs out at once and the
        // stage is left to the status collector.
        if (!dataInitializationService.hasLocalData()){
            serverConnectionService.signOut()
            return
        }

        // check throws IllegalStateException with this message, after the sign-out event has
        // already been tracked.
        check(!serverConnectionService.isAnonymous) {
            "You should not be able to sign out anonymous users"
        }

        mutableState.value = InitState(InitStage.BUSY, ProgressData(0, 0, context.getString(R.string.firebase_sync_status_started)))
        Logger.info("Synchronizing data before signing out")

        // The chain is: download remote data, then fetchBaseVersion with SyncCallback, which
        // clears local data and signs out only once that completes. The progress text moves from
        // started, to downloading with counts, to uploading.
        dataInitializationService.downloadRemoteData(userId, object : TaskListener<SyncError> {
            override fun onComplete() {
                Logger.info("Remote Data Loaded")
                dataInitializationService.fetchBaseVersion(userId, false, SyncCallback())
            }

            override fun onFailure(error: SyncError?) {
                Logger.warn("Error when loading remote data")
                handleSyncError(error)
            }

            override fun onProgress(current: Int, target: Int) {
                mutableState.value = InitState(InitStage.BUSY, ProgressData(current, target, context.getString(R.string.firebase_login_status_downloading)), null, null)
            }
        })
    }

    override suspend fun refresh() {
        // Both branches initialize the session. The only difference is that a registered
        // sessionCleanup runs first.
        if (AppHooks.getInstance().sessionCleanup == null) {
            serverConnectionService.initialize()
        } else {
            AppHooks.getInstance().sessionCleanup?.run()
            serverConnectionService.initialize()
        }
    }

    override fun signInWithCredential(credential: AuthCredential) {
        mutableState.value = InitState(InitStage.BUSY, ProgressData(0, 0, context.getString(R.string.common__please_wait)))
        applicationScope.launch {
            withContext(Dispatchers.IO) {
                // Replaces the current user with the one signed in by the credential and merges its data
                try {
                    // Any exception in this block ends in FAILED_TO_MERGE. That includes a null
                    // current user at the !! or a sign-in result that is not an AuthResult. The
                    // current Firebase user is deleted before the credential sign-in.
                    FirebaseAuth.getInstance().currentUser!!.delete().await()
                    val connectUser = (serverConnectionService.signInWithCredential(credential).await() as AuthResult).user
                    // A null user leaves the block without writing a stage, so BUSY stays
                    // published.
                    val uid = connectUser?.uid ?: return@withContext
                    // Only the description is kept. For example, a step reporting 3 of 10
                    // "Uploading" is shown as 0 of 0 "Uploading".
                    val onProgress = { progress: ProgressData ->
                        mutableState.value = InitState(InitStage.BUSY, ProgressData(0, 0, progress.description))
                    }
                    // Each call is awaited before the next, so the restore sees the finished
                    // download. restoreRealm gets the default realm opened with the tag Merge.
                    dataInitializationService.backupLocalData(uid, onProgress)
                    dataInitializationService.awaitRemoteDownload(uid, false, onProgress)
                    dataInitializationService.restoreRealm(RealmUtils2.getDefaultRealm("Merge"))
                    mutableState.value = InitState(InitStage.READY, null, null, null)
                } catch (e: Exception) {
                    // The current configuration is carried into the failed state.
                    mutableState.value = InitState(InitStage.FAILED, null, state.value.configuration, InitError.FAILED_TO_MERGE)
                }
            }
        }
    }

    override fun initialize() {
        // The session learns the stored user first (deletion needs it); when its state changes,
        // handleConnectionState carries the set-up on (NOT_CONNECTED comes back here through continueOffline).
        val session = serverConnectionService.state.value
        serverConnectionService.initialize()
        // If initializing changed the session state (compared with !=), the collector receives the
        // new value and handleConnectionState drives the next step. Continuing here would run the
        // set-up a second time.
        if (serverConnectionService.state.value != session) return
        val uid = getUserId()
        if (uid == null) {
            setUnauthorized()
            return
        }
        // If hasLocalData throws, the local database is treated as corrupted.
        val ready = try {
            dataInitializationService.hasLocalData()
        } catch (e: Exception) {
            analytics.trackEvent(AnalyticsEvent.CorruptedRealmEvent(uid))
            // The upload runs in the background; FAILED with SYNC_ERROR is published without
            // waiting for it.
            applicationScope.launch {
                dataInitializationService.uploadDbForInspection(uid)
            }
            Logger.error(e, "Failed to open initial realm")
            mutableState.value = InitState(InitStage.FAILED, null, null, InitError.SYNC_ERROR)
            return
        }
        // There are three cases. Existing local data is ready at once. An anonymous user gets
        // default data without any download. A signed-in user without local data downloads remote
        // data.
        if (ready) {
            mutableState.value = InitState(InitStage.READY, null)
        } else if (serverConnectionService.isAnonymous) {
            // runBlocking holds the calling thread until the defaults are restored, so READY is
            // written only after they exist.
            runBlocking {
                dataInitializationService.restoreDefaultData()
            }
            analytics.trackEvent(AnalyticsEvent.SkipCreateAccountEvent())
            mutableState.value = InitState(InitStage.READY, null)
        } else {
            mutableState.value = InitState(InitStage.BUSY, ProgressData(0, 0, context.getString(R.string.firebase_login_status_downloading)))
            dataInitializationService.downloadRemoteData(uid, object : TaskListener<SyncError> {
                override fun onComplete() {
                    // If local data is still empty after a successful download, the remote side
                    // had nothing, so this is handled as a newly created account.
                    if (dataInitializationService.hasLocalData()) {
                        mutableState.value = InitState(InitStage.READY, null)
                    } else {
                        analytics.trackEvent(AnalyticsEvent.AccountCreatedEvent(displayName))
                        if (remoteConfig.isWelcomeEmailEnabled()) {
                            analytics.trackEvent(AnalyticsEvent.SendWelcomeEmailEvent())
                        }
                        // restoreDefaultData suspends, so it runs in applicationScope, and READY
                        // follows it there.
                        applicationScope.launch {
                            dataInitializationService.restoreDefaultData()
                            mutableState.value = InitState(InitStage.READY, null)
                        }
                    }
                }

                override fun onFailure(error: SyncError?) {
                    handleSyncError(error)
                }


                override fun onProgress(current: Int, target: Int) {
                    mutableState.value = InitState(InitStage.BUSY, ProgressData(current, target, context.getString(R.string.firebase_login_status_downloading)))
                }
            })
        }
    }

    /**
     * Same path as a fresh start: initialize re-reads the session state and local data.
     */
    override fun continueOffline() {
        initialize()
    }

    override suspend fun checkForUpdate() {
        initialize()
    }

    override fun signInMethod(): String? {
        // getIdToken(false) returns a Task. takeIf keeps it only if it has already completed
        // successfully, with no waiting, so a pending or failed token yields null.
        val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.takeIf { it.isSuccessful }
        // An unknown or missing provider id gives null.
        return AuthProvider.fromProviderId(token?.result?.signInProvider)?.displayName
    }

    private fun getUserId(): String? {
        return serverConnectionService.uid
    }

    private fun logAccountDeletion() {
        val realm = RealmUtils2.getDefaultRealm("accountDelete")
        // This counts active workouts in the default realm opened with the tag accountDelete, as a
        // Long.
        val workouts = workoutQueries.queryActiveWorkouts(realm).count().find().toLong()
        val age = AppAgeHelper.getAppAgeInDays(context)
        analytics.trackEvent(AnalyticsEvent.AccountDeletedEvent(workouts, age))
    }

    /**
     * This is the last stage of signOut. It is an inner class so it can write mutableState and
     * reach the services.
     */
    private inner class SyncCallback : TaskListener<SyncError> {
        override fun onProgress(current: Int, target: Int) {
            mutableState.value = InitState(InitStage.BUSY, ProgressData(current, target, context.getString(R.string.firebase_sync_status_uploading)))
        }

        override fun onComplete() {
            Logger.info("Data Synced")
            // Local data is cleared only after the upload reports completion, and before the
            // session signs out.
            applicationScope.launch {
                dataInitializationService.clearLocalData()
                serverConnectionService.signOut()
            }
        }

        override fun onFailure(error: SyncError?) {
            // The error is wrapped in SyncException for logging only; the published stage carries
            // FAILED_TO_SIGN_OUT.
            val e = SyncException(error)
            Logger.error(e, "Error when signing out $error")
            mutableState.value = InitState(InitStage.FAILED, null, null, InitError.FAILED_TO_SIGN_OUT)
        }
    }

    /**
     * Maps every ConnectionStatus to a stage; CONNECTED re-enters initialize instead.
     */
    private fun handleConnectionState(syncState: SyncServerState) {
        when (syncState.connectionStatus) {
            ConnectionStatus.CONNECTED -> initialize()
            ConnectionStatus.NOT_CONNECTED -> {
                mutableState.value = InitState(InitStage.NOT_CONNECTED, null)
            }
            ConnectionStatus.UNAUTHORIZED -> {
                mutableState.value = InitState(InitStage.UNAUTHORIZED)
            }
            ConnectionStatus.FAILED_TO_CONNECT -> {
                Logger.warn("Init failed. Failed to connect to object server")
                mutableState.value = InitState(InitStage.FAILED)
            }
            ConnectionStatus.GET_FIREBASE_TOKEN, ConnectionStatus.SIGNING_IN -> {
                mutableState.value = InitState(InitStage.BUSY, ProgressData(0, 0, context.getString(R.string.sign_in_signing_in)))
            }
            ConnectionStatus.FAILED_TO_SIGN_OUT -> {
                Logger.warn("Failed to sign out")
                mutableState.value = InitState(InitStage.FAILED, null, null, InitError.FAILED_TO_SIGN_OUT)
            }
            ConnectionStatus.DELETED -> {
                mutableState.value = InitState(InitStage.DELETED)
            }
            ConnectionStatus.DELETING -> {
                mutableState.value = InitState(InitStage.BUSY, ProgressData(0, 0, context.getString(R.string.common__please_wait)))
            }
            ConnectionStatus.FAILED_TO_DELETE -> {
                Logger.warn("Failed to delete account")
                mutableState.value = InitState(InitStage.FAILED, null, null, InitError.FAILED_TO_DELETE)
            }
            ConnectionStatus.SIGNING_OUT -> {
                mutableState.value = InitState(InitStage.BUSY, ProgressData(0, 0, context.getString(R.string.common__please_wait)))
            }
            // NOT_INITIALIZED leaves the current stage as it is.
            ConnectionStatus.NOT_INITIALIZED -> {}
        }
    }

    private fun handleSyncError(error: SyncError?) {
        // UPDATE_NEEDED is reported to the user as a stage but is not logged as an error.
        if (error != SyncError.UPDATE_NEEDED) Logger.error(SyncException(error), "Sync error")

        // For example, CONNECTION_ERROR becomes InitError.CONNECTION_ERROR and BAD_BACKUP_FILE
        // becomes SYNC_ERROR.
        val initError = when (error) {
            SyncError.UPDATE_NEEDED -> InitError.UPDATE_NEEDED
            SyncError.CONNECTION_ERROR -> InitError.CONNECTION_ERROR
            SyncError.BAD_BACKUP_FILE -> InitError.SYNC_ERROR
            null -> InitError.UNKNOWN
            // Other errors are reported as unknown
            else -> InitError.UNKNOWN
        }

        // The failed state keeps the configuration of the current state.
        mutableState.value = InitState(
            InitStage.FAILED,
            null,
            state.value.configuration,
            initError
        )
    }

    private fun setUnauthorized() {
        mutableState.value = InitState(InitStage.UNAUTHORIZED)
    }
}
