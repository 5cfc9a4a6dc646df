// Stand-in for Cloud Storage for Firebase's object reference (com.google.firebase.storage.StorageReference): a file in the local storage folder.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {

    /**
     * An empty or all-slash child path gives back a reference to this same path in this stub,
     * unlike Firebase, which throws IllegalArgumentException for an empty child name.
     */
    fun child(pathString: String): StorageReference =
        StorageReference(storage, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    val metadata: Task<StorageMetadata>
        get() = Task.run {
            checkSignedIn()
            if (!storage.dataFile(path).exists()) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
            StorageMetadata.read(storage.metadataFile(path))
        }

    fun putStream(stream: InputStream, metadata: StorageMetadata): UploadTask = UploadTask.run { write(stream, metadata) }

    fun putFile(uri: Uri, metadata: StorageMetadata): UploadTask {
        val open: () -> InputStream = {
            if (uri.scheme == null || uri.scheme == "file") {
                FileInputStream(File(uri.path!!))
            } else {
                FirebaseApp.getInstance().applicationContext.contentResolver.openInputStream(uri)!!
            }
        }
        return UploadTask.run { open().use { write(it, metadata) } }
    }

    fun getFile(destinationFile: File): FileDownloadTask = FileDownloadTask.run {
        checkSignedIn()
        val source = storage.dataFile(path)
        if (!source.exists()) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
        destinationFile.parentFile?.mkdirs()
        source.copyTo(destinationFile, overwrite = true)
        FileDownloadTask.TaskSnapshot(source.length(), source.length())
    }

    fun delete(): Task<Void?> = Task.run {
        checkSignedIn()
        if (!storage.dataFile(path).delete()) throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
        storage.metadataFile(path).delete()
        null
    }

    private fun write(stream: InputStream, metadata: StorageMetadata): UploadTask.TaskSnapshot {
        checkSignedIn()
        storage.folder.mkdirs()
        val size = storage.dataFile(path).outputStream().use { stream.copyTo(it) }
        val stored = metadata.stored(size, System.currentTimeMillis())
        stored.write(storage.metadataFile(path))
        return UploadTask.TaskSnapshot(size, size, stored)
    }

    /**
     * Any signed-out user is refused in this stub, whereas Firebase leaves who may read or write
     * to the bucket's security rules.
     */
    private fun checkSignedIn() {
        if (FirebaseAuth.getInstance().currentUser == null) {
            throw StorageException(StorageException.ERROR_NOT_AUTHORIZED, "User does not have permission to access this object.")
        }
    }
}
