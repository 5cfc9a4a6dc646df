package app.auth

import com.google.firebase.auth.FirebaseUser

/**
 * The signed-in account as the app sees it.
 */
interface AuthUser {
    val isAnonymous: Boolean
    val displayName: String?
    val providerId: String
    val uid: String

    fun getFirebaseUser(): FirebaseUser
}
