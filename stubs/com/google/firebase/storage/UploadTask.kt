// Stand-in for Cloud Storage for Firebase's upload (com.google.firebase.storage.UploadTask): the file is written before the task is handed out.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task

class UploadTask private constructor(value: TaskSnapshot?, error: Exception?) : Task<UploadTask.TaskSnapshot>(value, error) {

    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long, val metadata: StorageMetadata?)

    /** Reports the finished transfer once. */
    fun addOnProgressListener(listener: OnProgressListener<TaskSnapshot>): UploadTask {
        if (isSuccessful) listener.onProgress(result)
        return this
    }

    internal companion object {
        fun run(work: () -> TaskSnapshot): UploadTask =
            try {
                UploadTask(work(), null)
            } catch (e: Exception) {
                UploadTask(null, e)
            }
    }
}

fun interface OnProgressListener<ProgressT> {
    fun onProgress(snapshot: ProgressT)
}
