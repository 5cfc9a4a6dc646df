// Stand-in for Cloud Storage for Firebase (com.google.firebase.storage.FirebaseStorage): keeps the files in a local folder of the app.
package com.google.firebase.storage

import android.content.Context
import com.google.firebase.FirebaseApp
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Each object is one file in the app's files folder, named after its whole path, with its metadata
 * beside it. Every operation needs a signed-in user.
 */
class FirebaseStorage private constructor(context: Context) {

    internal val folder = File(context.filesDir, "firebase_storage_standin")

    val reference: StorageReference get() = StorageReference(this, "")

    internal fun dataFile(path: String) = File(folder, URLEncoder.encode(path, "UTF-8"))

    internal fun metadataFile(path: String) = File(folder, URLEncoder.encode(path, "UTF-8") + METADATA_SUFFIX)

    /** Deletes every object whose path starts with [prefix]. */
    internal fun deleteAll(prefix: String) {
        folder.listFiles()?.forEach { file ->
            val path = URLDecoder.decode(file.name.removeSuffix(METADATA_SUFFIX), "UTF-8")
            if (path.startsWith(prefix)) file.delete()
        }
    }

    companion object {
        private const val METADATA_SUFFIX = ".metadata"

        @JvmStatic
        fun getInstance(): FirebaseStorage =
            FirebaseApp.getInstance().service(FirebaseStorage::class.java) { FirebaseStorage(it) }
    }
}
