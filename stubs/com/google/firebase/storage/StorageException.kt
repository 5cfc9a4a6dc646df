// Stand-in for Cloud Storage for Firebase's error (com.google.firebase.storage.StorageException).
package com.google.firebase.storage

class StorageException(val errorCode: Int, message: String) : Exception(message) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
        const val ERROR_NOT_AUTHORIZED = -13021
    }
}
