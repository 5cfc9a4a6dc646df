// Stand-in for Cloud Storage for Firebase's download (com.google.firebase.storage.FileDownloadTask): the file is copied before the task is handed out.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task

class FileDownloadTask private constructor(value: TaskSnapshot?, error: Exception?) : Task<FileDownloadTask.TaskSnapshot>(value, error) {

    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long)

    /** Reports the finished transfer once. */
    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>): FileDownloadTask {
        if (isSuccessful) listener.onProgress(result)
        return this
    }

    internal companion object {
        fun run(work: () -> TaskSnapshot): FileDownloadTask =
            try {
                FileDownloadTask(work(), null)
            } catch (e: Exception) {
                FileDownloadTask(null, e)
            }
    }
}
