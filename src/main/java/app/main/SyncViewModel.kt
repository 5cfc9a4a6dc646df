/*
 * Syncs local user data with a remote backup, publishing progress as a StateFlow and failures as a
 * SharedFlow of SyncError. checkSync is the public entry: it filters out anonymous, busy,
 * signed-out and optionally digits-only users. It then asks CloudSyncService which side changed
 * and calls uploadBackup or restoreBackup. A successful restore is followed by an upload. Every
 * path ends by setting IDLE or through emitError, which resets it.
 */
package app.main

import android.text.TextUtils
import logging.Logger
import app.auth.FirebaseAuthHandler
import app.auth2.CloudSyncService
import app.auth2.SyncError
import app.config.RemoteConfig
import app.init.TaskListener
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import preferences.UserDefaultsManager
import app.sync2.SyncState as SyncStatus

/**
 * Coordinates syncing of the user's data with the remote backup.
 */
class SyncViewModel(
    val remoteConfig: RemoteConfig,
    private val dataInitializationService: CloudSyncService,
    val firebaseAuthHandler: FirebaseAuthHandler,
    val analytics: AnalyticsTracker,
    val userDefaultsManager: UserDefaultsManager,
    private val appScope: CoroutineScope
) {

    // -- SYNC STATE / EVENTS --
    private val _syncState = MutableStateFlow(SyncState.IDLE)
    /**
     * Moves IDLE, DETECTING_CHANGES, then UPLOADING or SYNCING, then IDLE; any non-IDLE value
     * makes checkSync return early.
     */
    val syncStateFlow: StateFlow<SyncState> = _syncState

    /**
     * With no replay or buffer, emit waits for current collectors, and an error sent with none
     * collecting is lost.
     */
    private val _syncEvents = MutableSharedFlow<SyncError>()
    val syncEventsFlow: SharedFlow<SyncError> = _syncEvents

    /**
     * Re-reads the uid itself, so a sign-out after checkSync began ends as NOT_SIGNED_IN.
     */
    private fun uploadBackup() {
        val uid = getUserId()

        if (uid == null) {
            emitError(SyncError.NOT_SIGNED_IN)
            return
        }

        // Only onComplete or emitError return the state to IDLE; progress callbacks leave it
        // unchanged.
        _syncState.value = SyncState.UPLOADING

        dataInitializationService.fetchBaseVersion(uid, false, object : TaskListener<SyncError> {
            override fun onComplete() {
                analytics.trackEvent(AnalyticsEvent.SyncCompletedEvent())
                userDefaultsManager.setLastSyncedCompleted(System.currentTimeMillis())
                _syncState.value = SyncState.IDLE
            }

            override fun onProgress(progress: Int, total: Int) {
                // Not needed here
            }

            override fun onFailure(result: SyncError?) {
                when (result) {
                    // Only CONNECTION_ERROR becomes NO_NETWORK; any other code, null included, is
                    // reported as UNKNOWN_ERROR.
                    SyncError.CONNECTION_ERROR -> emitError(SyncError.NO_NETWORK)
                    else -> emitError(SyncError.UNKNOWN_ERROR)
                }
            }
        })
    }


    private fun restoreBackup() {
        val uid = getUserId()

        if (uid == null) {
            emitError(SyncError.NOT_SIGNED_IN)
            return
        }

        // SYNCING stays set through the download and is replaced by UPLOADING when the follow-up
        // upload starts.
        _syncState.value = SyncState.SYNCING

        dataInitializationService.downloadRemoteData(uid, object : TaskListener<SyncError> {
            override fun onComplete() {
                // After the download succeeds an upload runs, so a restore finishes only when that
                // upload does.
                uploadBackup()
            }

            override fun onFailure(result: SyncError?) {
                when (result) {
                    SyncError.CONNECTION_ERROR -> emitError(SyncError.NO_NETWORK)
                    // A bad backup is reported without resetting state and then overwritten by a
                    // fresh upload; the emission runs in its own coroutine.
                    SyncError.BAD_BACKUP_FILE -> {
                        appScope.launch { _syncEvents.emit(SyncError.BAD_BACKUP_FILE) }
                        uploadBackup()
                    }
                    SyncError.UPDATE_NEEDED -> emitError(SyncError.UPDATE_NEEDED)
                    else -> {
                        emitError(SyncError.UNKNOWN_ERROR)
                    }
                }
            }

            override fun onProgress(progress: Int, total: Int) {
                // Not needed here
            }
        })
    }

    // -- CRUD --

    fun checkSync() {
        // Runs in appScope, so it outlives the caller; returns below exit only this coroutine.
        appScope.launch {
            // Don't sync for anonymous users
            if (firebaseAuthHandler.currentUser?.isAnonymous == true) {
                if (Logger.appLogger.loggerCount != 0) {
                    Logger.appLogger.debug("No sync for anonymous users")
                }
                return@launch
            }

            // Check if a sync is already in progress
            if (_syncState.value != SyncState.IDLE) {
                if (Logger.appLogger.loggerCount != 0) {
                    Logger.appLogger.debug("Sync already in progress")
                }
                return@launch
            }

            // Set before the remaining checks, so a second checkSync returns early; each later
            // path resets to IDLE.
            _syncState.value = SyncState.DETECTING_CHANGES

            val uid = getUserId()
            if (uid == null) {
                emitError(SyncError.NOT_SIGNED_IN)
                return@launch
            }

            // For example uid "48213" matches and "a8F2k" does not; unless remote config blocks
            // it, only a warning is logged.
            if (isDigitsOnlyId(uid)) {
                if (Logger.appLogger.loggerCount != 0) {
                    Logger.appLogger.warn(
                        "Detected invalid user id with digits only"
                    )
                }
                if (remoteConfig.blockDigitsOnlyUserIds()) {
                    emitError(SyncError.INVALID_AUTH_STATE)
                    return@launch
                }
            }

            analytics.trackEvent(AnalyticsEvent.SyncStartedEvent())

            // Bad server file, no remote data and local changes all resolve by uploading; only
            // REMOTE_CHANGES_DETECTED downloads first.
            when (dataInitializationService.getSyncState(uid)) {
                SyncStatus.BAD_SERVER_FILE_DETECTED,
                SyncStatus.NO_REMOTE_DATA,
                SyncStatus.LOCAL_CHANGES_DETECTED ->
                    uploadBackup()

                SyncStatus.REMOTE_CHANGES_DETECTED ->
                    restoreBackup()

                SyncStatus.UNKNOWN -> {
                    emitError(SyncError.UNKNOWN_ERROR)
                }

                SyncStatus.TIME_OUT -> {
                    emitError(SyncError.NO_NETWORK)
                }

                // The exception is built only to carry a stack trace and the uid into the error
                // log; it is never thrown.
                SyncStatus.AUTHORIZATION_ERROR -> {
                    val ex = IllegalStateException("Trying to get sync status, but auth state is invalid")
                    if (Logger.appLogger.loggerCount != 0) {
                        Logger.appLogger.error(
                            ex,
                            "UID: $uid"
                        )
                    }
                    emitError(SyncError.INVALID_AUTH_STATE)
                }

                SyncStatus.INCOMPATIBLE -> {
                    emitError(SyncError.UPDATE_NEEDED)
                }

                SyncStatus.NOT_NEEDED -> {
                    // Nothing to sync: record the sync time and go back to idle
                    userDefaultsManager.setLastSyncedCompleted(System.currentTimeMillis())
                    _syncState.value = SyncState.IDLE
                }

            }

        }
    }

    // -- INTERNALS ----------------------------------------------------------

    private fun getUserId(): String? =
        firebaseAuthHandler.currentUser?.uid

    /**
     * For checking if a UID has digits only (invalid for sync).
     */
    private fun isDigitsOnlyId(id: String): Boolean {
        return TextUtils.isDigitsOnly(id)
    }

    /**
     * Launches so non-suspending TaskListener callbacks can call it; IDLE is set before emitting,
     * so a collector can restart checkSync.
     */
    private fun emitError(error: SyncError) {
        appScope.launch {
            _syncState.value = SyncState.IDLE
            _syncEvents.emit(error)
        }
    }
}
