/*
 * Eight of the eleven calls suspend until they finish. hasLocalData answers synchronously, while
 * downloadRemoteData and fetchBaseVersion report their outcome through a TaskListener typed by
 * SyncError. backupLocalData and awaitRemoteDownload also take a callback that receives
 * ProgressData. Most calls are keyed by the account's userId.
 */
package app.auth2

import app.config.ProgressData
import app.init.TaskListener
import app.sync2.SyncState
import io.realm.kotlin.Configuration
import io.realm.kotlin.Realm

/**
 * Backs up, downloads, merges, uploads and clears the account's data.
 */
interface CloudSyncService {
    suspend fun restoreRealm(realm: Realm)

    suspend fun backupLocalData(userId: String, onUpdate: (ProgressData) -> Unit)

    suspend fun clearLocalData()

    suspend fun awaitRemoteDownload(userId: String, increment: Boolean, onUpdate: (ProgressData) -> Unit)

    suspend fun getSyncState(userId: String): SyncState

    fun hasLocalData(): Boolean

    fun downloadRemoteData(userId: String, syncListener: TaskListener<SyncError>)

    fun fetchBaseVersion(userId: String, increment: Boolean, taskListener: TaskListener<SyncError>)

    suspend fun uploadDbForInspection(userId: String)

    suspend fun replaceWithRemote(userId: String, configuration: Configuration?)

    suspend fun restoreDefaultData()
}
