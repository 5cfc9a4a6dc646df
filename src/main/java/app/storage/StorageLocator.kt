package app.storage

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

/**
 * Where the account's files are stored: path is the user id, or a folder under it.
 */
class StorageLocator(private val storage: FirebaseStorage) {
    fun reference(path: String): StorageReference = storage.reference.child(path)

    fun reference(dir: String, fileName: String): StorageReference = storage.reference.child(dir).child(fileName)
}
