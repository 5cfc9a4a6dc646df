/*
 * Moves the local Realm database to and from cloud storage: it uploads snapshots, downloads a
 * remote copy and merges it into the default Realm, wipes local records, and works out a SyncState
 * by comparing remote metadata with stored sync markers. Callback-based transfers from
 * FileTransferManager are turned into suspend calls with suspendCoroutine, and progress reaches
 * callers as ProgressData carrying a localized message. SyncPrefs holds the shared state (last
 * synced time, base version, last synced local update), which downloads, clears and state checks
 * read or write. Uploads go through fetchBaseVersion, which reads the remote base version, may
 * increment it, and then calls uploadChanges.
 */
package app.auth2

import android.app.Application
import analytics.AnalyticsTracker
import app.config.FileCopier
import app.config.ProgressData
import app.di2.AppComponentHolder
import app.init.SyncListener
import app.init.TaskListener
import app.logging.Logger
import preferences.UserDefaultsManager
import io.realm.kotlin.Realm
import app.realm.facade.DatabaseManager
import app.realm.facade.RealmException
import app.realm.facade.RealmErrorType
import app.realm.facade.RealmFacade
import app.realm.facade.RealmUtils2
import io.realm.kotlin.Configuration
import app.storage.FileTransferManager
import app.sync2.SyncPrefs
import app.sync2.SyncState
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import sp.repcount.R
import sp.repcount.database.model.Exercise
import sp.repcount.database.model.ExerciseCategory
import sp.repcount.database.model.Routine
import sp.repcount.database.model.Workout

open class CloudSyncManager(
    open val realmFacade: RealmFacade,
    open val cloudStorageService: FileTransferManager,
    open val storageMetaDataHelper: SyncPrefs,
    private val analyticsManager: AnalyticsTracker,
    private val userDefaultsManager: UserDefaultsManager,
    private val ioUtils: FileCopier,
    open val context: Application,
    open val applicationScope: CoroutineScope
) :
    CloudSyncService {

    /**
     * Delegates only to removeDuplicates on the given realm; nothing is downloaded or replaced
     * here.
     */
    override suspend fun restoreRealm(realm: Realm) {
        realmFacade.removeDuplicates(realm)
    }

    /**
     * Runs two stages, an upload of the default Realm and a server-side copy, through the same
     * onUpdate; each stage reports its own progress and max with a different message, so a
     * caller's progress bar restarts for the second stage.
     */
    override suspend fun backupLocalData(userId: String, onUpdate: (ProgressData) -> Unit) {
        val realm = RealmUtils2.getDefaultRealm("Backup")
        cloudStorageService.uploadFile(userId, realm, object: SyncListener{
            override fun onProgress(progress: Int, max: Int) {
                Logger.debug { "Upload device snapshot progress $progress $max" }
                val msg = context.getString(R.string.merge__backing_up_local_data)
                onUpdate(ProgressData(progress, max, msg))
            }
        })
        cloudStorageService.copyFile(userId, object: SyncListener{
            override fun onProgress(progress: Int, max: Int) {
                Logger.debug { "Backup server data progress $progress $max" }
                val msg = context.getString(R.string.merge__backing_up_account_data)
                onUpdate(ProgressData(progress, max, msg))
            }
        })
    }

    /**
     * Resets the sync markers before deleting records, so a later getSyncState or fetchBaseVersion
     * sees no prior sync; the base version becomes -1, which differs from the 0 that
     * fetchBaseVersion uses when no remote metadata exists.
     */
    override suspend fun clearLocalData() {
        withContext(Dispatchers.IO) {
            storageMetaDataHelper.clearLastSynced(context)
            storageMetaDataHelper.setBaseVersion(-1, context)
            val realm = RealmUtils2.getDefaultRealm("Clear")
            // All deletions happen in one blocking write transaction, so either every listed type
            // is cleared or none is.
            realm.writeBlocking {
                WriteBlockingAction.writeAll(this)
            }
            val cleanup = AppComponentHolder.globalComponent
            cleanup.clearLocalCache()

            // Closed only after the cache is cleared, because the Realm handle is opened inside
            // this same IO block.
            realm.close()
        }
    }

    /**
     * Suspends until downloadRemoteData calls back once. onComplete resumes normally, including
     * the NO_DATA case where nothing was merged. onFailure throws SyncException wrapping the
     * SyncError, which may be null.
     */
    override suspend fun awaitRemoteDownload(
        userId: String,
        increment: Boolean,
        onUpdate: (ProgressData) -> Unit
    ) = suspendCoroutine<Unit> {
        downloadRemoteData(userId, object : TaskListener<SyncError> {
            override fun onProgress(progress: Int, max: Int) {
                val msg = context.getString(R.string.firebase_sync_status_started)
                onUpdate(ProgressData(progress, max, msg))
            }

            override fun onComplete() {
                it.resume(Unit)
            }

            override fun onFailure(result: SyncError?) {
                it.resumeWithException(SyncException(result))
            }
        })
    }

    /**
     * Checks run in a fixed order: metadata format, then remote freshness, then local edits. For
     * example, compatible metadata that is up to date, with a Realm last modified at 5000 and a
     * last synced local update at 4000, gives LOCAL_CHANGES_DETECTED.
     */
    override suspend fun getSyncState(userId: String): SyncState {
        return withContext(Dispatchers.IO) {
            when (val result = cloudStorageService.fetchMetadata(userId)) {
                is FileTransferManager.MetadataResult.SuccessResult -> {
                    // Metadata that isLegacyMetadata rejects yields INCOMPATIBLE, so only the
                    // format it accepts moves on to the freshness checks.
                    if (!storageMetaDataHelper.isLegacyMetadata(result.storageMetaData)) {
                        SyncState.INCOMPATIBLE
                    } else {
                        if (!storageMetaDataHelper.isMetadataUpToDate(result.storageMetaData, context)) {
                            SyncState.REMOTE_CHANGES_DETECTED
                        } else {
                            if (hasLocalChanges()) {
                                SyncState.LOCAL_CHANGES_DETECTED
                            } else {
                                SyncState.NOT_NEEDED
                            }
                        }
                    }
                }

                // Each non-success result maps directly to a state, without looking at local data.
                FileTransferManager.MetadataResult.ErrorResult -> SyncState.UNKNOWN
                FileTransferManager.MetadataResult.UnauthorizedResult -> SyncState.AUTHORIZATION_ERROR
                FileTransferManager.MetadataResult.CanceledResult -> SyncState.TIME_OUT
                FileTransferManager.MetadataResult.NotFoundResult -> SyncState.NO_REMOTE_DATA
            }
        }
    }

    /**
     * The comparison is strict, so a Realm last modified exactly at the stored time, for example
     * 4000 against 4000, counts as unchanged.
     */
    private fun hasLocalChanges(): Boolean {
        val realm = RealmUtils2.getDefaultRealm("Last Synced")
        val lastSyncedChange = storageMetaDataHelper.getLastSyncedLocalUpdate(context)
        val lastRealmChange = realmFacade.lastModifiedMillis(realm)
        return lastRealmChange > lastSyncedChange
    }

    /**
     * Checks for the database file on disk before opening the default Realm; a missing file
     * returns false at once. Only the four listed types are counted.
     */
    override fun hasLocalData(): Boolean {
        val source = DatabaseManager.instance.realm
        val exists = File(source.path).exists()
        if (!exists) {
            Logger.debug { "No realm file found" }
            return false
        }
        val realm = RealmUtils2.getDefaultRealm("Realm")
        val hasWorkouts = realm.query(Workout::class).find().isNotEmpty()
        val hasRoutines = realm.query(Routine::class).find().isNotEmpty()
        val hasExercises = realm.query(Exercise::class).find().isNotEmpty()
        val hasCategories = realm.query(ExerciseCategory::class).find().isNotEmpty()
        return hasWorkouts || hasRoutines || hasExercises || hasCategories
    }

    /**
     * checkMetadata downloads into the backup Realm location and forwards download progress. On
     * COMPLETE the merge runs on applicationScope, so this callback returns without waiting. The
     * same listener then receives merge progress and the final result.
     */
    override fun downloadRemoteData(userId: String, syncListener: TaskListener<SyncError>) {
        val realm = DatabaseManager.instance.realm
        val backupDir = DatabaseManager.instance.backupRealm
        Logger.debug { "downlading remote data" }
        cloudStorageService.checkMetadata(
            userId, backupDir,
            DownloadProgressForwarder(syncListener)
        ) { result, lastRemoteSync, baseVersion ->
            when (result) {
                FileTransferManager.TransferStatus.COMPLETE -> {
                    Logger.debug { "Download complete, merging remote data" }
                    applicationScope.launch {
                        try {
                            // Sync markers are written only after mergeRemoteRealm returns, so a
                            // failed merge leaves the previous base version and last synced time
                            // in place.
                            val dest = RealmUtils2.getDefaultRealm("Sync")
                            realmFacade.mergeRemoteRealm(dest, backupDir) { progress, max ->
                                syncListener.onProgress(progress, max)
                            }
                            baseVersion?.let { storageMetaDataHelper.setBaseVersion(it, context) }
                            // COMPLETE must come with a non-null lastRemoteSync, because the !!
                            // throws otherwise and only RealmException is caught below.
                            storageMetaDataHelper.setLastSynced(lastRemoteSync!!, context)

                            syncListener.onComplete()
                        } catch (e: RealmException) {
                            // Migration and invalid-data errors get their own SyncError; any other
                            // RealmException reports failure with no error value.
                            when (e.error) {
                                RealmErrorType.MIGRATION_NEEDED -> {
                                    syncListener.onFailure(SyncError.UPDATE_NEEDED)
                                }

                                RealmErrorType.INVALID_DATA -> {
                                    syncListener.onFailure(SyncError.BAD_BACKUP_FILE)
                                }

                                else -> syncListener.onFailure()
                            }
                        }
                    }

                }

                // NO_DATA counts as success and leaves the sync markers untouched.
                FileTransferManager.TransferStatus.NO_DATA -> syncListener.onComplete()
                else -> syncListener.onFailure()
            }
        }
    }

    /**
     * Connection errors and cancellations report CONNECTION_ERROR, and an unauthorized result
     * reports failure with no error value. In every other case it uploads. With a remote base of 4
     * and increment true it uploads with 5. When no SuccessResult is returned it uploads with 0,
     * or 1 when increment is true.
     */
    override fun fetchBaseVersion(
        userId: String,
        increment: Boolean,
        taskListener: TaskListener<SyncError>
    ) {
        Logger.debug { "Fetching base version" }
        cloudStorageService.getMetadata2(userId) { metaDataResult ->
            when (metaDataResult) {
                is FileTransferManager.MetadataResult.ErrorResult,
                is FileTransferManager.MetadataResult.CanceledResult -> {
                    taskListener.onFailure(SyncError.CONNECTION_ERROR)
                }

                is FileTransferManager.MetadataResult.UnauthorizedResult -> taskListener.onFailure()
                else -> {
                    // Without remote metadata the base version starts at 0
                    var base = if (metaDataResult is FileTransferManager.MetadataResult.SuccessResult) {
                        storageMetaDataHelper.getBaseVersion(metaDataResult.storageMetaData)
                    } else {
                        0
                    }
                    // The increment changes only the value passed to uploadChanges; nothing is
                    // written to SyncPrefs here.
                    when (increment) {
                        true -> base++
                        false -> {}
                    }
                    uploadChanges(userId, base, taskListener)
                }
            }
        }
    }

    /**
     * Uploads the default Realm and ignores progress.
     */
    override suspend fun uploadDbForInspection(userId: String) {
        val source = RealmUtils2.getDefaultRealm("UploadDbForInspection")
        cloudStorageService.uploadFile(userId, source, object : SyncListener {
            override fun onProgress(progress: Int, max: Int) {
            }
        })
    }

    /**
     * Calls clearLocalData and then deleteFile for the user, in that order; configuration is not
     * read.
     */
    override suspend fun replaceWithRemote(userId: String, configuration: Configuration?) {
        clearLocalData()
        cloudStorageService.deleteFile(userId)
    }

    override suspend fun restoreDefaultData() {
        withContext(Dispatchers.IO) {
            val realm = RealmUtils2.getDefaultRealm("defaultData")
            realmFacade.initDefaultDatabase(realm, context)
        }
    }


    /**
     * Adapts the storage listener to TaskListener<SyncError>. Every upload failure becomes
     * CONNECTION_ERROR and the original exception is not passed on. The method is open so
     * subclasses can override it.
     */
    open fun uploadChanges(userId: String, base: Int, taskListener: TaskListener<SyncError>) {
        Logger.debug { "Uploading changes" }
        val source = RealmUtils2.getDefaultRealm("Uploadbackup")
        cloudStorageService.upload(userId, base, source,
            taskListener = object : TaskListener<Exception> {
                override fun onProgress(progress: Int, max: Int) {
                    taskListener.onProgress(progress, max)
                }

                override fun onComplete() {
                    Logger.debug { "Done!" }
                    taskListener.onComplete()
                }

                override fun onFailure(result: Exception?) {
                    taskListener.onFailure(SyncError.CONNECTION_ERROR)
                }
            })
    }

    /**
     * Forwards only download progress to the TaskListener; completion and failure come through the
     * result lambda in downloadRemoteData.
     */
    private class DownloadProgressForwarder(
        private val listener: TaskListener<SyncError>
    ) : SyncListener {
        override fun onProgress(progress: Int, max: Int) {
            Logger.debug { "download $progress / $max" }
            listener.onProgress(progress, max)
        }
    }
}
