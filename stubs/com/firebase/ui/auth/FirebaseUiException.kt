// Stand-in for FirebaseUI Auth's errors (com.firebase.ui.auth.FirebaseUiException, ErrorCodes).
package com.firebase.ui.auth

class FirebaseUiException(val errorCode: Int, message: String?) : Exception(message)

object ErrorCodes {
    const val UNKNOWN_ERROR = 0
    /** An anonymous user signed in to an account that already exists: the app may merge the two. */
    const val ANONYMOUS_UPGRADE_MERGE_CONFLICT = 5
}
