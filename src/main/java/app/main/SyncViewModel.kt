package app.main

import android.text.TextUtils
import logging.Logger
import app.auth.FirebaseAuthHandler
import app.auth2.BackupResult
import app.auth2.DataInitializationService
import app.config.RemoteConfigManager
import app.init.TaskCallback
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import settings.UserDefaultsManager
import sync.SyncStatus

/**
 * Coordinates syncing of the user's data with the remote backup.
 */
class SyncViewModel(
    val remoteConfig: RemoteConfigManager,
    private val dataInitializationService: DataInitializationService,
    val firebaseAuthHandler: FirebaseAuthHandler,
    val analytics: AnalyticsTracker,
    val userDefaultsManager: UserDefaultsManager,
    private val appScope: CoroutineScope
) {

    // -- SYNC STATE / EVENTS --
    private val _syncState = MutableStateFlow(SdkUpgradeCallback.IDLE)
    val syncStateFlow: StateFlow<SdkUpgradeCallback> = _syncState

    /**
     * No replay buffer: an error emitted while nothing collects is dropped.
     */
    private val _syncEvents = MutableSharedFlow<SetViewModel>()
    val syncEventsFlow: SharedFlow<SetViewModel> = _syncEvents

    /**
     * Sets UPLOADING and returns; state goes back to IDLE in onSuccess or through emitError.
     */
    private fun uploadBackup() {
        val uid = getUserId()

        if (uid == null) {
            emitError(SetViewModel.NOT_SIGNED_IN)
            return
        }

        _syncState.value = SdkUpgradeCallback.UPLOADING

        dataInitializationService.uploadBackup(uid, false, object : TaskCallback<BackupResult> {
            override fun onSuccess() {
                analytics.trackEvent(AnalyticsEvent.SyncCompletedEvent())
                // The last sync time is recorded only after a successful upload.
                userDefaultsManager.setLastSyncTime(System.currentTimeMillis())
                _syncState.value = SdkUpgradeCallback.IDLE
            }

            override fun onProgress(progress: Int, total: Int) {
                // Not needed here
            }

            // A null result or any result other than a connection error maps to UNKNOWN_ERROR.
            override fun onError(result: BackupResult?) {
                when (result) {
                    BackupResult.CONNECTION_ERROR -> emitError(SetViewModel.NO_NETWORK)
                    else -> emitError(SetViewModel.UNKNOWN_ERROR)
                }
            }
        })
    }


    /**
     * A successful restore is followed by an upload, so state stays busy until that upload ends.
     */
    private fun restoreBackup() {
        val uid = getUserId()

        if (uid == null) {
            emitError(SetViewModel.NOT_SIGNED_IN)
            return
        }

        _syncState.value = SdkUpgradeCallback.SYNCING

        dataInitializationService.restoreBackup(uid, object : TaskCallback<BackupResult> {
            override fun onSuccess() {
                uploadBackup()
            }

            override fun onError(result: BackupResult?) {
                when (result) {
                    BackupResult.CONNECTION_ERROR -> emitError(SetViewModel.NO_NETWORK)
                    // The bad file is reported, then local data is uploaded anyway.
                    BackupResult.BAD_BACKUP_FILE -> {
                        emitError(SetViewModel.BAD_BACKUP_FILE)
                        uploadBackup()
                    }
                    BackupResult.UPDATE_NEEDED -> emitError(SetViewModel.UPDATE_NEEDED)
                    else -> {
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
        // The checks run inside appScope, so the caller returns without waiting.
        appScope.launch {
            // Don't sync for anonymous users
            if (firebaseAuthHandler.currentUser()?.isAnonymous() == true) {
                if (Logger.appLogger.outputCount() != 0) {
                    Logger.appLogger.debug("No sync for anonymous users")
                }
                return@launch
            }

            // Check if a sync is already in progress
            if (_syncState.value != SdkUpgradeCallback.IDLE) {
                if (Logger.appLogger.outputCount() != 0) {
                    Logger.appLogger.debug("Sync already in progress")
                }
                return@launch
            }

            // The in-progress guard above depends on every later path either starting a transfer
            // or calling emitError, which resets IDLE.
            _syncState.value = SdkUpgradeCallback.DETECTING_CHANGES

            val uid = getUserId()
            if (uid == null) {
                emitError(SetViewModel.NOT_SIGNED_IN)
                return@launch
            }

            // A digits-only uid is always logged, but it blocks the sync only when remote config
            // says so.
            if (isDigitsOnlyId(uid)) {
                if (Logger.appLogger.outputCount() != 0) {
                    Logger.appLogger.warn(
                        "Detected invalid user id with digits only"
                    )
                }
                if (remoteConfig.blockDigitsOnlyUserIds()) {
                    emitError(SetViewModel.INVALID_AUTH_STATE)
                    return@launch
                }
            }

            analytics.trackEvent(AnalyticsEvent.SyncStartedEvent())

            // Bad server files, missing remote data and local changes all upload; only remote
            // changes restore.
            when (dataInitializationService.getSyncStatus(uid)) {
                SyncStatus.BAD_SERVER_FILE_DETECTED,
                SyncStatus.NO_REMOTE_DATA,
                SyncStatus.LOCAL_CHANGES_DETECTED ->
                    uploadBackup()

                SyncStatus.REMOTE_CHANGES_DETECTED ->
                    restoreBackup()

                SyncStatus.UNKNOWN -> {
                    emitError(SetViewModel.UNKNOWN_ERROR)
                }

                SyncStatus.TIME_OUT -> {
                    emitError(SetViewModel.NO_NETWORK)
                }

                SyncStatus.AUTHORIZATION_ERROR -> {
                    // Built only to carry a stack trace into the log; it is never thrown.
                    val ex = IllegalStateException("Trying to get sync status, but auth state is invalid")
                    if (Logger.appLogger.outputCount() != 0) {
                        Logger.appLogger.error(
                            ex,
                            "UID: $uid"
                        )
                    }
                    emitError(SetViewModel.INVALID_AUTH_STATE)
                }

                SyncStatus.INCOMPATIBLE -> {
                    emitError(SetViewModel.UPDATE_NEEDED)
                }

                SyncStatus.NOT_NEEDED -> {
                    // Nothing to sync: record the sync time and go back to idle
                    userDefaultsManager.setLastSyncTime(System.currentTimeMillis())
                    _syncState.value = SdkUpgradeCallback.IDLE
                }

            }

        }
    }

    // -- INTERNALS ----------------------------------------------------------

    private fun getUserId(): String? =
        firebaseAuthHandler.currentUser()?.userId()

    /**
     * For checking if a UID has digits only (invalid for sync).
     */
    private fun isDigitsOnlyId(id: String): Boolean {
        // TextUtils.isDigitsOnly also returns true for an empty string.
        return TextUtils.isDigitsOnly(id)
    }

    /**
     * Launched so callbacks can reach the suspending emit. IDLE is set before the event, so
     * collectors see the sync as finished.
     */
    private fun emitError(error: SetViewModel) {
        appScope.launch {
            _syncState.value = SdkUpgradeCallback.IDLE
            _syncEvents.emit(error)
        }
    }
}
