/*
 * Adapts a FirebaseUser to AuthUser by reading its fields on every access. displayName is taken
 * from the user's email address.
 */
package app.auth

import com.google.firebase.auth.FirebaseUser

class FirebaseAuthUser(private val firebaseUser: FirebaseUser) :
    AuthUser {
    override val isAnonymous: Boolean
        get() = firebaseUser.isAnonymous
    override val displayName: String?
        get() = firebaseUser.email
    override val providerId: String
        get() = firebaseUser.providerId
    override val uid: String
        get() = firebaseUser.uid

    override fun getFirebaseUser(): FirebaseUser {
        return firebaseUser
    }


}
