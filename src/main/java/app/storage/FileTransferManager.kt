/*
 * Moves Realm database backups between the device and Firebase Storage. It writes a copy of an
 * open Realm to a backup file and uploads it with custom version metadata, copies a remote file to
 * a new dated name, reads or deletes remote files, and downloads a remote backup into a Realm
 * configuration's path. Every remote location comes from the StorageLocator field, addressed by
 * user id or by directory plus file name. upload, getMetadata2 and checkMetadata report through
 * listeners registered on Firebase tasks, while the suspend methods await those tasks and either
 * return or throw. checkMetadata must fetch metadata before downloadToCache runs, because the base
 * version it reports is read from that metadata.
 */
package app.storage

import android.content.Context
import android.net.Uri
import analytics.AnalyticsTracker
import analytics.UserProperty
import app.config.formatWeekdayTime
import app.config.DeviceInfo
import app.config.FileCopier
import app.init.SyncListener
import app.init.TaskListener
import app.realm.facade.DatabaseManager
import app.realm.facade.RealmFacade
import app.sync2.SyncPrefs
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import java.io.File
import java.io.FileInputStream
import java.sql.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class FileTransferManager(storageReferenceLocator: StorageLocator,
                         context: Context,
                         ioUtils: FileCopier,
                         storageMetaDataHelper: SyncPrefs,
                         realmFacade: RealmFacade,
                         analyticsManager: AnalyticsTracker,
                         configurationFactory: DatabaseManager) {

    /**
     * Each constructor argument is kept in a private field, some under shorter names; fileMan
     * builds every StorageReference this class touches.
     */
    private val fileMan = storageReferenceLocator
    private val appContext = context
    private val ioUtils = ioUtils
    private val metaDataHelper = storageMetaDataHelper
    private val realmFacade = realmFacade
    private val analyticsManager = analyticsManager
    private val configFactory = configurationFactory

    /**
     * Outcome of a download: downloadToCache only ever reports COMPLETE or ERROR, and
     * checkMetadata adds NO_DATA when the metadata lookup fails with code -13010.
     */
    enum class TransferStatus {
        COMPLETE,
        NO_DATA,
        ERROR
    }

    /**
     * Returned by fetchMetadata and passed to getMetadata2's callback; both map StorageException
     * codes -13021, -13010 and -13030 to the three object cases in that order, and everything else
     * to ErrorResult.
     */
    sealed class MetadataResult {
        class SuccessResult(val storageMetaData: StorageMetadata) : MetadataResult()
        object UnauthorizedResult : MetadataResult()
        object NotFoundResult : MetadataResult()
        object CanceledResult : MetadataResult()
        object ErrorResult : MetadataResult()
    }

    /**
     * Builds the custom metadata attached to uploads: fixed strings under realmVersionKey and
     * app_version, plus backupVersion as decimal text, so -1 is stored as "-1". checkMetadata
     * later reads a base version back from downloaded metadata through
     * metaDataHelper.getBaseVersion.
     */
    private fun buildMetadata(backupVersion: Int): StorageMetadata {
        return StorageMetadata.Builder()
            .setCustomMetadata(SyncPrefs.realmVersionKey, "37")
            .setCustomMetadata(SyncPrefs.baseVersionKey, backupVersion.toString())
            .setCustomMetadata("app_version", "2687")
            .build()
    }

    /**
     * Returns the context given to the constructor; upload passes it to SyncPrefs when recording a
     * finished sync.
     */
    fun getContext(): Context {
        return appContext
    }

    /*** Upload a backup to Firebase Storage***/
    fun upload(userId: String,
               backupVersion: Int,
               realm: Realm,
               taskListener: TaskListener<Exception>) {
        // Local file to upload
        val backup = DatabaseManager.instance.backupRealm
        // Points at the same path the backup Realm is copied to, so the stream below reads the
        // fresh copy, and the file is deleted once the upload task completes.
        val localFile = File(backup.path)
        var lastUpdated: Long = -1

        // Capture version of file before backup
        lastUpdated = realmFacade.lastModifiedMillis(realm)
        // The copy must be fully written before the FileInputStream is opened; otherwise the
        // stream would read a missing or partial file.
        realm.writeCopyTo(backup)

        // Reference to the destination file
        val fileRef = fileMan.reference(userId)
        // Stays open for the whole upload, because putStream reads from it while sending; it is
        // closed in the completion listener.
        val remoteFile = FileInputStream(localFile)

        // Extra metadata to insert into the uploaded file
        val fileMeta = StorageMetadata.Builder()
            .setCustomMetadata(SyncPrefs.realmVersionKey, "37")
            .setCustomMetadata(SyncPrefs.baseVersionKey, "" + backupVersion)
            .setCustomMetadata("app_version", "2687")
            .build()

        // putStream starts sending at once, and the listeners registered below receive progress,
        // success, failure and completion for this task.
        val uploadTask = fileRef.putStream(remoteFile, fileMeta)

        // Reports upload progress
        uploadTask.addOnProgressListener(
            fun (taskSnapshot: UploadTask.TaskSnapshot) {
                val transferred = taskSnapshot.bytesTransferred.toFloat()
                val total = taskSnapshot.totalByteCount.toFloat()
                // Skips reports while the total is zero or negative. For example, 512 of 2048
                // bytes gives 0.25, which becomes onProgress(25, 100).
                if (total > 0) {
                    val progress = transferred / total
                    taskListener.onProgress((100 * progress).toInt(), 100)
                }
            }
        )

        // Register observers to listen for upload completion and failure
        uploadTask.addOnSuccessListener(fun (taskSnapshot: UploadTask.TaskSnapshot) {
            if (Timber.treeCount != 0) {
                Timber.d("Data uploaded")
            }
            // The server's update time of the stored object is used as the last-synced time for
            // both analytics and prefs; the !! throws if the snapshot carries no metadata.
            val size = taskSnapshot.metadata!!.updatedTimeMillis
            analyticsManager.setUserProperty(
                UserProperty.LastSyncedProperty(
                    Date(size)
                )
            )
            // Update the local sync metadata
            metaDataHelper.setLastSynced(taskSnapshot.metadata!!.updatedTimeMillis, getContext())
            // Together with the line before and after, this records what was uploaded: the server
            // timestamp, the backup version, and the Realm's modification time taken before the
            // copy. onComplete is called only after all three are stored.
            metaDataHelper.setBaseVersion(backupVersion, getContext())
            metaDataHelper.setLastSyncedLocalUpdate(getContext(), lastUpdated)
            taskListener.onComplete()
        })

        // A failed upload reaches the listener only through onFailure; the success path and its
        // prefs writes do not run.
        uploadTask.addOnFailureListener(fun (e: Exception) {
            taskListener.onFailure(e)
        })

        // If successful or not, dispose of the temp file
        // We don't care about exceptions here
        uploadTask.addOnCompleteListener {
            // Runs after both success and failure. The stream is closed before the file is deleted
            // so the handle is released, and any exception is swallowed so cleanup never reaches
            // the listener.
            try {
                remoteFile.close()
                localFile.delete()
            } catch (e: Exception) {

            }
        }
    }

    // Uploads a backup of the realm to the cloud under the given directory
    suspend fun uploadFile(dir: String, realm: Realm, taskListener: SyncListener): UploadTask.TaskSnapshot {
        // Runs on the IO dispatcher. If the upload fails, await throws; Realm.deleteRealm(backup)
        // runs whether or not the upload succeeds.
        return withContext(Dispatchers.IO) {
            // Local file to upload
            val backup = configFactory.backupRealm

            // The backup target comes from configFactory here, and the copy must exist before
            // putFile reads it below.
            realm.writeCopyTo(backup)

            // Construct a file name based off this device's id and the current date/time
            val fileName =
                (DeviceInfo.getDeviceName() + java.util.Date().formatWeekdayTime()).trim().toLowerCase(
                    Locale.ROOT)

            // Reference to the destination file
            val ref = fileMan.reference(dir, fileName)
            // Passing -1 stores "-1" as the base version, since this upload is not tied to a sync
            // version.
            val fileMeta = buildMetadata(-1)
            val uploadTask = ref.putFile(Uri.fromFile(File(backup.path)), fileMeta)

            uploadTask.addOnProgressListener(
                fun (snapshot: UploadTask.TaskSnapshot) {
                    // Reports raw byte counts rather than the 0 to 100 scale that upload uses.
                    taskListener.onProgress(
                        snapshot.bytesTransferred.toInt(),
                        snapshot.totalByteCount.toInt()
                    )
                }
            )
            val result = try {
                uploadTask.await()
            } finally {
                Realm.deleteRealm(backup)
            }
            return@withContext result
        }
    }

    /**
     * Duplicates the remote file at dirPath under a new dated name in the same location: it
     * downloads to a cache file, then uploads that file. Returns the upload snapshot; if either
     * await throws, the exception propagates after the cache file is deleted.
     */
    suspend fun copyFile(dirPath: String, taskListener: SyncListener): UploadTask.TaskSnapshot {
        return withContext(Dispatchers.IO) {
            // Create a temporary cached copy of the file somewhere on the device
            val cachedFile = createTempFile()

            // Construct a file name based off the current date/time
            val remoteName = ("server_file_" + java.util.Date().formatWeekdayTime()).trim().toLowerCase(
                Locale.ROOT
            )

            // Source reference; the copy target built later adds remoteName to the same dirPath.
            val fileRef = fileMan.reference(dirPath)

            val downloadTask = fileRef.getFile(cachedFile)

            // The same listener later receives the upload's progress, so counts restart from zero
            // for the second transfer.
            downloadTask.addOnProgressListener(
                fun (snapshot: FileDownloadTask.TaskSnapshot) {
                    taskListener.onProgress(
                        snapshot.bytesTransferred.toInt(),
                        snapshot.totalByteCount.toInt()
                    )
                })

            val result = try {
                // The download must finish before putFile starts, or the upload would read an
                // incomplete cache file.
                downloadTask.await()

                val copyMetaData = buildMetadata(-1)

                val copyRef = fileMan.reference(dirPath, remoteName)
                val putFile = copyRef.putFile(Uri.fromFile(cachedFile), copyMetaData)

                putFile.addOnProgressListener(
                    fun (snapshot1: UploadTask.TaskSnapshot) {
                        taskListener.onProgress(
                            snapshot1.bytesTransferred.toInt(),
                            snapshot1.totalByteCount.toInt()
                        )
                    })

                // The value of this await becomes the value of the try expression, so result is
                // the upload snapshot.
                putFile.await()
            } finally {
                // Runs whether or not both transfers succeed.
                cachedFile.delete()
            }

            result
        }

    }

    /**
     * Unlike the other suspend methods, this one does not switch dispatchers; it suspends on the
     * caller's context until the metadata task finishes. A null result makes the !! throw, and the
     * catch below turns that into ErrorResult.
     */
    suspend fun fetchMetadata(dirPath: String): MetadataResult{
        val ref = fileMan.reference(dirPath)
        return try {
            val metaData = ref.metadata.await()
            MetadataResult.SuccessResult(metaData!!)
        }catch (e: Exception) {
            // Codes are checked one at a time; a StorageException with any other code is logged
            // and returns ErrorResult, as does any exception of another type further down.
            if (e is StorageException) {
                    // Only this case and the fallback cases log; not-found and canceled return
                    // without logging.
                    if (e.errorCode == -13021) {
                        if (Timber.treeCount != 0) {
                            Timber.e(e, "Not authorized ${e.errorCode})")
                        }
                        return MetadataResult.UnauthorizedResult
                    }

                    if (e.errorCode == -13010) {
                        return MetadataResult.NotFoundResult
                    }

                    if (e.errorCode == -13030) {
                        return MetadataResult.CanceledResult
                    }

                    if (Timber.treeCount != 0) {
                        Timber.e(e, "Error when getting metadata ${e.errorCode})")
                    }
                    return MetadataResult.ErrorResult
            }

            //Any other exception
            if (Timber.treeCount != 0) {
                Timber.e(e, "Error when getting metadata $e")
            }
            MetadataResult.ErrorResult
        }
    }


    /**
     * Returns null on success, and when there is no file to delete (-13010, as checkMetadata reads it: an
     * anonymous account never uploads one). Any other failed delete surfaces as an exception from await.
     */
    suspend fun deleteFile(dirPath: String): Void? {
        return withContext(Dispatchers.IO) {
            val fileRef = fileMan.reference(dirPath)
            val result = try {
                fileRef.delete().await()
            } catch (e: StorageException) {
                // Exceptions that are not StorageException bypass this catch and propagate from
                // withContext.
                if (e.errorCode != -13010) throw e
                null
            }
            result
        }
    }

    /**
     * Callback form of fetchMetadata with the same code mapping. Because addOnCompleteListener is
     * given no executor, the callback runs on the main thread once the task completes.
     */
    fun getMetadata2(userId: String, callback: (MetadataResult) -> Unit) {
        val ref = fileMan.reference(userId)

        val onComplete: (Task<StorageMetadata>) -> Unit

        // An anonymous function is used so each bare return exits only this listener, which
        // ensures the callback is invoked just once per completion.
        onComplete = fun (task: Task<StorageMetadata>) {
            if (task.isSuccessful) {
                callback(MetadataResult.SuccessResult(task.result as StorageMetadata))
            } else {
                // Handle any errors
                if (task.exception is StorageException) {
                    val e = task.exception as StorageException

                    if (e.errorCode == -13021) {
                        val error = task.exception!!
                        if (Timber.treeCount != 0) {
                            Timber.e(error, "Not authorized ${e.errorCode})")
                        }
                        callback(MetadataResult.UnauthorizedResult)
                        return
                    }

                    if (e.errorCode == -13010) {
                        // Metadata doesn't exist
                        callback(MetadataResult.NotFoundResult)
                        return
                    }

                    if (e.errorCode == -13030) {
                        callback(MetadataResult.CanceledResult)
                        return
                    }

                    val error = task.exception!!
                    if (Timber.treeCount != 0) {
                        Timber.e(error, "Error when getting metadata ${e.errorCode})")
                    }

                    // Some other state
                    callback(MetadataResult.ErrorResult)
                    return
                }

                //Any other exception
                val error = task.exception!!
                if (Timber.treeCount != 0) {
                    Timber.e(error, "Error when getting metadata $task")
                }

                callback(MetadataResult.ErrorResult)
            }
        }

        ref.metadata.addOnCompleteListener(onComplete)
    }

    //Downloads the remote backup to the local path specified
    private fun downloadToCache(currentInterface: RealmConfiguration, ref: StorageReference, listener: SyncListener,
                                finish: (result: TransferStatus)->Unit) {
        //"Temp" Backup copied locally from the remote backup
        val tempFile = File(appContext.cacheDir.toString() + "/" + UUID.randomUUID())
        // The download goes to a random file name in the cache directory and is copied to the
        // Realm path only on success, so a failed download leaves the destination file untouched.
        val downloadTask = ref.getFile(tempFile)

        downloadTask.addOnProgressListener(
            fun (taskSnapshot: FileDownloadTask.TaskSnapshot) {
                val transferred = taskSnapshot.bytesTransferred.toFloat()
                if (Timber.treeCount != 0) {
                    Timber.d("Bytes transferred $transferred")
                }
                val total = taskSnapshot.totalByteCount.toFloat()
                if (Timber.treeCount != 0) {
                    Timber.d("Bytes total $total")
                }

                // Nothing is reported while the total is 0. When every byte has arrived, the
                // listener gets (0, 0) instead of (100, 100); otherwise it gets a percentage, for
                // example 300 of 1200 bytes gives 25 and onProgress(25, 100).
                if (total > 0) {
                    if (transferred == total) {
                        listener.onProgress(0, 0)
                    } else {
                        val i = (transferred / total * 100).toInt()
                        if (Timber.treeCount != 0) {
                            Timber.d("Progress $i")
                        }
                        listener.onProgress(
                            (i),
                            100
                        )
                    }
                }
            })

        downloadTask.addOnCompleteListener(
            fun (task: Task<FileDownloadTask.TaskSnapshot>) {
                if (task.isSuccessful) {
                    if (Timber.treeCount != 0) {
                        Timber.d("done downloading file " + tempFile.length())
                    }

                    // Copy the temp file to its destination
                    ioUtils.copyFilePath(tempFile.path, currentInterface.path)

                    // COMPLETE is sent only after copyFilePath returns; if the copy throws,
                    // neither finish nor the delete below is reached.
                    finish(TransferStatus.COMPLETE)
                } else {
                    // Assumes a failed task always carries an exception; the !! throws otherwise.
                    val error = task.exception!!
                    if (Timber.treeCount != 0) {
                        Timber.e(error, "Error when downloading remote file")
                    }

                    finish(TransferStatus.ERROR)
                }
                // Runs after finish in both branches, so the cache file is gone once the callback
                // has returned.
                tempFile.delete()
            })
    }

    /*** Get the file from firebase storage at the specified file location.
     *
     * realmConfiguration gives the path the file is copied to after it has been downloaded from firebase.***/
    fun checkMetadata(
        userId: String,
        realmConfiguration: RealmConfiguration,
        progressListener: SyncListener,
        callback: (result: TransferStatus, totalSize: Long?, baseRealmVersion: Int?) -> Unit
    ) {
        // The same reference serves both the metadata lookup and the download, so both address one
        // remote file.
        val ref = fileMan.reference(userId)

        // Metadata is fetched first; the download starts only if that lookup succeeds, and its
        // result is turned into the caller's callback.
        val metaDataTaskComplete: (Task<StorageMetadata>) -> Unit =
            fun (metaDataTask: Task<StorageMetadata>) {
                if (metaDataTask.isSuccessful) {
                    //Download and copy the file
                    downloadToCache(realmConfiguration, ref, progressListener,
                        fun (downloadResult) {
                            // For COMPLETE, the second callback argument is the metadata's
                            // updatedTimeMillis and the third is the base version read from the
                            // same metadata; on ERROR both are null.
                            val metaData = metaDataTask.result
                            when (downloadResult) {
                                TransferStatus.COMPLETE -> callback(
                                    TransferStatus.COMPLETE, metaData!!.updatedTimeMillis,
                                    metaDataHelper.getBaseVersion(metaData)
                                )
                                else -> callback(TransferStatus.ERROR, null, null)
                            }
                        })
                } else {
                    if (metaDataTask.exception is StorageException) {
                        val e = metaDataTask.exception as StorageException
                        // This is the only path that yields NO_DATA, and no download is attempted
                        // in that case.
                        if (e.errorCode == -13010) {
                            // File doesn't exist
                            callback(TransferStatus.NO_DATA, null, null)
                            // Returning here keeps the ERROR callback at the end of the branch
                            // from running as a second call.
                            return
                        } else {
                            val error = metaDataTask.exception!!
                            if (Timber.treeCount != 0) {
                                Timber.e(error, "Error when getting metadata") // Enough to log it for later inspection
                            }
                        }
                    } else {
                        val error = metaDataTask.exception!!
                        if (Timber.treeCount != 0) {
                            Timber.e(error, "Error when getting metadata")
                        }
                    }

                    // Some other state
                    callback(TransferStatus.ERROR, null, null)
                }
            }

        if (Timber.treeCount != 0) {
            Timber.d("Checking metadata")
        }
        // Nothing is reported until the metadata task completes; every outcome ends in exactly one
        // callback call.
        ref.metadata.addOnCompleteListener(metaDataTaskComplete)
    }

    //Creates a temp file in the cache directory
    private fun createTempFile(): File {
        // Same naming scheme as the download's temp file: a random UUID in the cache directory.
        // The file is only created on disk when something writes to it.
        return File(appContext.cacheDir.toString() + "/" + UUID.randomUUID())
    }

}
